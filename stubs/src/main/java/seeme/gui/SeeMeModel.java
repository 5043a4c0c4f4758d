/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): an opened model. */
package seeme.gui;

import seeme.model.structure.Model;

public class SeeMeModel {
	private final Model itsModel;

	public SeeMeModel(Model model) {
		itsModel = model;
	}

	public Model getModel() {
		return itsModel;
	}
}
