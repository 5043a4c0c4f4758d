/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): listener for the list of opened models. */
package seeme.gui.event;

import seeme.gui.SeeMeModel;
import seeme.model.structure.Model;

public interface OpenedModelListListener {
	void changeCurrentModel(SeeMeModel sm);

	void internalModelChanged(SeeMeModel sm, Model previous);

	void modelClosed(SeeMeModel sm);

	void modelOpened(SeeMeModel sm);

	void modelSaved(SeeMeModel sm);

	void prepareModelSave(SeeMeModel sm);
}
