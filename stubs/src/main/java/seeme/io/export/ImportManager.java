/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the importers by file ending; "cme" and "som"
 * both read the stand-in's model format. */
package seeme.io.export;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import seeme.gui.SeeMeModel;
import seeme.io.cme.CMEUtils;

public class ImportManager {
	private final Map<String, IImporter> itsImporters = new HashMap<String, IImporter>();

	public ImportManager() {
		IImporter importer = new IImporter() {
			public SeeMeModel read(InputStream in, DefaultImportOptions options, File file) throws IOException {
				return new SeeMeModel(CMEUtils.readModel_cmeRaw(in));
			}
		};
		itsImporters.put("cme", importer);
		itsImporters.put("som", importer);
	}

	public Map<String, IImporter> getImporters() {
		return itsImporters;
	}
}
