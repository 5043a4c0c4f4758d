/*
 * Turns on the local model search in the preferences dialog and checks that it is stored in the
 * plug-in's settings.properties. It then calls editorStarted to start the scan and checks that
 * Stop ends it.
 */
package tordalor.tagging.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static seeme.Editor.button;
import static seeme.Editor.clickLater;
import static seeme.Editor.findAll;
import static seeme.Editor.onEdt;
import static seeme.Editor.text;

import java.io.File;

import javax.swing.JTextArea;

import org.junit.Test;

import plugins.Tagging;
import seeme.Editor;
import seeme.gui.prefs.PreferencesDialog;
import seeme.system.SeeMeContextFactory;
import seeme.utils.settings.SettingsStore;

/** The preference of the local model search. */
public class TaggingPrefPanelTest {

	@Test
	public void theSavedPreferenceIsReadBackAndMakesTheStartScanWhichStopEnds() throws Exception {
		clickLater(button(Editor.start().getJMenuBar(), "Einstellungen..."));
		PreferencesDialog preferences = Editor.awaitWindow(PreferencesDialog.class);
		onEdt(() -> {
			// The click turns the box on only if it starts off; OK then saves the setting.
			button(preferences, text("tag.search.enabled")).doClick();
			button(preferences, "OK").doClick();
		});
		File userFolder = SeeMeContextFactory.getContext().getPlugInManager().getPlugInHost(Tagging.class)
				.getPlugInUserFolder();
		// The default false makes a missing key fail the assertion as well.
		assertTrue(new SettingsStore(new File(userFolder, "settings.properties")).getBoolean(TaggingPrefPanel.SEARCH_ENABLED, false));

		onEdt(() -> Tagging.getTagging().editorStarted());
		SearchStatus status = Editor.awaitWindow(SearchStatus.class);
		onEdt(() -> button(status, "Stop!").doClick());
		boolean stopped = false;
		// Polls up to 200 times at 50 ms, about 10 s, for Stopped. in the status text.
		for (int i = 0; i < 200 && !stopped; i++) {
			Editor.pause(50);
			stopped = onEdt(() -> findAll(status, JTextArea.class).get(0).getText().contains("Stopped."));
		}
		assertTrue(stopped);
		assertFalse(onEdt(() -> findAll(status, JTextArea.class).get(0).getText().contains("Folder")));
	}
}
