/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): an opened model and its file. */
package seeme.gui;

import java.io.File;

import seeme.model.structure.Model;

public class SeeMeModel {
	private final Model itsModel;
	private final File itsFile;

	public SeeMeModel(Model model, File file) {
		itsModel = model;
		itsFile = file;
	}

	public Model getModel() {
		return itsModel;
	}

	public File getFile() {
		return itsFile;
	}
}
