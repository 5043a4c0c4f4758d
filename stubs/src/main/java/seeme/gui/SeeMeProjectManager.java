/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): opens model files and keeps the current model. */
package seeme.gui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;

import seeme.gui.event.EventCenter;
import seeme.io.export.DefaultImportOptions;
import seeme.io.export.IImporter;
import seeme.io.export.ImportManager;

public class SeeMeProjectManager {
	private final EventCenter itsEventCenter;
	private final ImportManager itsImportManager;
	private SeeMeModel itsCurrentModel;

	public SeeMeProjectManager(EventCenter eventCenter, ImportManager importManager) {
		itsEventCenter = eventCenter;
		itsImportManager = importManager;
	}

	/** Reads the model file; it becomes an opened and the current model. */
	public SeeMeModel open(File file) throws IOException {
		IImporter importer = itsImportManager.getImporters().get(FilenameUtils.getExtension(file.getName()));
		if (importer == null) {
			throw new IOException("no importer for " + file);
		}
		SeeMeModel sm;
		try (InputStream in = new FileInputStream(file)) {
			sm = importer.read(in, new DefaultImportOptions(), file);
		}
		itsEventCenter.fireModelOpened(sm);
		setCurrentSeeMeModel(sm);
		return sm;
	}

	public SeeMeModel getCurrentModel() {
		return itsCurrentModel;
	}

	public void setCurrentSeeMeModel(SeeMeModel sm) {
		if (sm != itsCurrentModel) {
			itsCurrentModel = sm;
			itsEventCenter.fireCurrentModelChanged(sm);
			sm.getModel().repaint();
		}
	}
}
