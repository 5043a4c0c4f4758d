package tordalor.tagging.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static seeme.Editor.button;
import static seeme.Editor.clickLater;
import static seeme.Editor.findAll;
import static seeme.Editor.onEdt;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import plugins.Tagging;
import seeme.Editor;
import seeme.system.SeeMeContextFactory;

/** The overview of local models (J10): search, database, filter. */
public class LocalModelsTest {

	private static final File OLD_DB = new File(Editor.HOME, ".localfiles");

	@BeforeClass
	public static void startWithAnOldDatabaseFolder() throws Exception {
		assertTrue(new File(OLD_DB, "kept").mkdirs());
		Editor.start();
	}

	private static LocalFileDialog openOverview() {
		clickLater(button(SeeMeContextFactory.getContext().getPlugInManager().getPlugInHost(Tagging.class)
				.getPlugInToolbar(), "\u00dcbersicht lokaler Modelle"));
		return Editor.awaitWindow(LocalFileDialog.class);
	}

	private static Map<String, String> rows(LocalFileDialog overview) {
		return onEdt(() -> {
			JTable table = findAll(overview, JTable.class).get(0);
			Map<String, String> rows = new HashMap<>();
			for (int row = 0; row < table.getRowCount(); row++) {
				rows.put((String) table.getValueAt(row, 0), (String) table.getValueAt(row, 1));
			}
			return rows;
		});
	}

	@Test
	public void aSearchOfAFolderListsItsModelsWithTheirTagsAndTheFilterNarrowsThem() throws Exception {
		File folder = Files.createTempDirectory("models").toFile();
		Files.copy(new File("stubs/models/shop.cme").toPath(), new File(folder, "shop.cme").toPath());
		assertTrue(new File(folder, "sub").mkdir());
		Files.copy(new File("stubs/models/library.som").toPath(), new File(folder, "sub/library.som").toPath());
		Files.write(new File(folder, "broken.cme").toPath(), "no model".getBytes("UTF-8"));

		LocalFileDialog overview = openOverview();
		clickLater(button(overview, "Suchen"));
		JFileChooser chooser = null;
		for (int i = 0; i < 200 && chooser == null; i++) {
			Editor.pause(50);
			for (Window window : onEdt(() -> Window.getWindows())) {
				if (window.isShowing() && !findAll(window, JFileChooser.class).isEmpty()) {
					chooser = findAll(window, JFileChooser.class).get(0);
				}
			}
		}
		JFileChooser approved = chooser;
		onEdt(() -> {
			approved.setSelectedFile(folder);
			approved.approveSelection();
		});
		for (int i = 0; i < 200 && new LocalTagDB().getLocalFiles().size() < 2; i++) {
			Editor.pause(50);
		}
		onEdt(() -> overview.dispose());

		LocalFileDialog reopened = openOverview();
		Map<String, String> expected = new HashMap<>();
		expected.put("shop.cme", "shop wichtig kunde wichtig offen");
		expected.put("library.som", "bibliothek kunde");
		assertEquals(expected, rows(reopened));

		onEdt(() -> findAll(reopened, JTextField.class).get(0).setText("Kunde"));
		assertEquals(2, rows(reopened).size());
		onEdt(() -> findAll(reopened, JTextField.class).get(0).setText("kunde shop"));
		assertEquals(1, rows(reopened).size());
		assertTrue(rows(reopened).containsKey("shop.cme"));
		onEdt(() -> reopened.dispose());
	}

	@Test
	public void theOldDatabaseFolderUnderTheSeeMeHomeMovesToTheUserFolder() {
		new LocalTagDB();
		File userFolder = SeeMeContextFactory.getContext().getPlugInManager().getPlugInHost(Tagging.class)
				.getPlugInUserFolder();
		assertFalse(OLD_DB.exists());
		assertTrue(new File(userFolder, ".localfiles/kept").isDirectory());
		assertTrue(new File(userFolder, ".localfiles/LocalFiles").isDirectory());
	}
}
