/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): an OpenedModelListListener that does nothing. */
package seeme.gui.event;

import seeme.gui.SeeMeModel;
import seeme.model.structure.Model;

public class OpenedModelListAdapter implements OpenedModelListListener {
	public void changeCurrentModel(SeeMeModel sm) {
	}

	public void internalModelChanged(SeeMeModel sm, Model previous) {
	}

	public void modelClosed(SeeMeModel sm) {
	}

	public void modelOpened(SeeMeModel sm) {
	}

	public void modelSaved(SeeMeModel sm) {
	}

	public void prepareModelSave(SeeMeModel sm) {
	}
}
