/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): listener for the model in focus. */
package seeme.gui.event;

import seeme.gui.SeeMeModel;
import seeme.model.structure.Model;

public interface ModelFocusListener {
	void modelFocused(SeeMeModel next);

	void modelReplaced(SeeMeModel seeMeModel, Model previous, boolean focussed);
}
