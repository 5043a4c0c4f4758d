/*
 * Exercises the Tagging plug-in's overview of local models end to end: it is opened from the
 * plug-in toolbar, a folder is searched through its file chooser, and the background search
 * threads are awaited. The table, the APP.LOCALFILES database table and the filter field are then
 * read. The class setup plants an old .localfiles folder under Editor.HOME before the editor
 * starts, and one test expects LocalTagDB to move it into the plug-in's user folder. Another test
 * stops a long search with a real mouse click.
 */
package tordalor.tagging.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static seeme.Editor.button;
import static seeme.Editor.clickLater;
import static seeme.Editor.findAll;
import static seeme.Editor.onEdt;

import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import plugins.Tagging;
import seeme.Editor;
import seeme.system.SeeMeContextFactory;
import tordalor.tagging.ui.SearchStatus;

/** The overview of local models: search, database, filter. */
public class LocalModelsTest {

	private static final File OLD_DB = new File(Editor.HOME, ".localfiles");

	@BeforeClass
	public static void startWithAnOldDatabaseFolder() throws Exception {
		// mkdirs returns false when the folder is already there, so a leftover from an earlier run
		// fails the setup; this runs before Editor.start so the folder exists when the plug-in
		// loads.
		assertTrue(new File(OLD_DB, "kept").mkdirs());
		Editor.start();
	}

	private static LocalFileDialog openOverview() {
		// The overview is modal, so the click is queued with clickLater instead of being run in
		// place, and the dialog is then awaited.
		clickLater(button(SeeMeContextFactory.getContext().getPlugInManager().getPlugInHost(Tagging.class)
				.getPlugInToolbar(), "\u00dcbersicht lokaler Modelle"));
		return Editor.awaitWindow(LocalFileDialog.class);
	}

	private static Map<String, String> rows(LocalFileDialog overview) {
		// Maps the first column, the file name, to the second, the tags; rows with the same name
		// would collapse into one entry.
		return onEdt(() -> {
			JTable table = findAll(overview, JTable.class).get(0);
			Map<String, String> rows = new HashMap<>();
			for (int row = 0; row < table.getRowCount(); row++) {
				rows.put((String) table.getValueAt(row, 0), (String) table.getValueAt(row, 1));
			}
			return rows;
		});
	}

	/** Starts a search of the folder through the overview's "Suchen" and its folder chooser. */
	private static void search(LocalFileDialog overview, File folder) {
		clickLater(button(overview, "Suchen"));
		JFileChooser chooser = null;
		// Polls up to 200 times at 50 ms, about 10 s, for a showing window holding a JFileChooser;
		// if none appears, chooser stays null and the next step fails.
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
		// An empty task on the event thread returns only after the events queued before it,
		// including those of the approval, have been handled.
		onEdt(() -> { }); // the search thread has started
	}

	/** @return whether every search thread ended within the time */
	private static boolean searchesEnd(long millis) throws InterruptedException {
		// Each matching thread is joined for up to millis, so with several threads the total wait
		// can exceed millis; threads started after this snapshot are not seen.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("LocalTagSearch-Thread")) {
				thread.join(millis);
				if (thread.isAlive()) {
					return false;
				}
			}
		}
		return true;
	}

	@Test
	public void aSearchOfAFolderListsItsModelsWithTheirTagsAndTheFilterNarrowsThem() throws Exception {
		File folder = Files.createTempDirectory("models").toFile();
		File shop = new File(folder, "shop.cme");
		Files.copy(new File("stubs/models/shop.cme").toPath(), shop.toPath());
		assertTrue(new File(folder, "sub").mkdir());
		Files.copy(new File("stubs/models/library.som").toPath(), new File(folder, "sub/library.som").toPath());
		// A broken.cme that is no model, and a sub/back link that leads back to the folder itself
		// to form a cycle, must neither add rows nor keep the search from ending.
		Files.write(new File(folder, "broken.cme").toPath(), "no model".getBytes("UTF-8"));
		Files.createSymbolicLink(new File(folder, "sub/back").toPath(), folder.toPath());

		LocalFileDialog overview = openOverview();
		search(overview, folder);
		assertTrue(searchesEnd(20000));
		// the same folder searched again after a model's tags changed
		Files.write(shop.toPath(), new String(Files.readAllBytes(shop.toPath()), "UTF-8")
				.replace("value=\"offen\"", "value=\"geschlossen\"").getBytes("UTF-8"));
		search(overview, folder);
		assertTrue(searchesEnd(20000));
		onEdt(() -> overview.dispose());

		LocalFileDialog reopened = openOverview();
		Map<String, String> expected = new HashMap<>();
		expected.put("shop.cme", "shop wichtig kunde wichtig geschlossen");
		expected.put("library.som", "bibliothek kunde");
		// Two rows and a count of 2 after two searches show that the second search updated the
		// tags of shop.cme instead of adding the file again.
		assertEquals(expected, rows(reopened));
		try (Connection db = new LocalTagDB().getConnection()) {
			ResultSet count = db.createStatement().executeQuery("SELECT COUNT(*) FROM APP.LOCALFILES");
			count.next();
			assertEquals(2, count.getInt(1));
		}

		onEdt(() -> findAll(reopened, JTextField.class).get(0).setText("Kunde"));
		assertEquals(2, rows(reopened).size());
		// Kunde matches both files through their kunde tag regardless of case, while kunde shop
		// keeps only the file that has both words.
		onEdt(() -> findAll(reopened, JTextField.class).get(0).setText("kunde shop"));
		assertEquals(1, rows(reopened).size());
		assertTrue(rows(reopened).containsKey("shop.cme"));
		onEdt(() -> reopened.dispose());
	}

	@Test
	public void stopClickedWhileTheModalOverviewIsOpenEndsTheSearch() throws Exception {
		LocalFileDialog overview = openOverview();
		// /usr is large, so the search is still running when Stop is offered.
		search(overview, new File("/usr"));
		SearchStatus status = Editor.awaitWindow(SearchStatus.class);
		AbstractButton offered = null; // the search offers Stop once it walks the folders
		for (int i = 0; i < 200 && offered == null; i++) {
			Editor.pause(50);
			offered = onEdt(() -> findAll(status, AbstractButton.class).stream()
					.filter(b -> "Stop!".equals(b.getText())).findFirst().orElse(null));
		}
		AbstractButton stop = offered;
		Point middle = onEdt(() -> {
			Point at = stop.getLocationOnScreen();
			at.translate(stop.getWidth() / 2, stop.getHeight() / 2);
			return at;
		});
		// a real click, which the modal overview would block if the status window were not excluded
		Robot robot = new Robot();
		robot.mouseMove(middle.x, middle.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		assertTrue(searchesEnd(10000));
		assertTrue(onEdt(() -> findAll(status, JTextArea.class).get(0).getText()).endsWith("Stopped."));
		onEdt(() -> overview.dispose());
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
