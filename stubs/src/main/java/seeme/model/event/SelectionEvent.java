/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a change of a model's selection. */
package seeme.model.event;

import seeme.model.structure.Model;

public class SelectionEvent extends ModelEvent {
	public SelectionEvent(Model model) {
		super(model);
	}
}
