/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a change of a model. */
package seeme.model.event;

import seeme.model.structure.Model;

public class ModelEvent {
	private final Model itsModel;

	public ModelEvent(Model model) {
		itsModel = model;
	}

	public Model getModel() {
		return itsModel;
	}
}
