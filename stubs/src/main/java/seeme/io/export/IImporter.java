/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): reads a model file of one kind. */
package seeme.io.export;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import seeme.gui.SeeMeModel;

public interface IImporter {
	SeeMeModel read(InputStream in, DefaultImportOptions options, File file) throws IOException;
}
