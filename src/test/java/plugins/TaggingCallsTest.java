/*
 * Exercises the Tagging plug-in through the calls other plug-ins use, all against the one editor
 * that Editor starts once and shares between tests. The first test tags the selected element of a
 * copied shop model directly, then through the tag dialog, then selects elements by their tags.
 * The second creates a category, fills it, replaces and removes a tag, then removes the category
 * and checks its files under the home folder. The third opens the in-place editor over an element,
 * reaches the tag dialog from it and removes it again. Swing work goes through onEdt, and dialogs
 * are opened later so the test thread stays free to wait for them.
 */
package plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static seeme.Editor.button;
import static seeme.Editor.clickLater;
import static seeme.Editor.element;
import static seeme.Editor.findAll;
import static seeme.Editor.onEdt;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import seeme.Editor;
import seeme.gui.MainView;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.system.SeeMeContextFactory;
import tordalor.tagging.ui.FTaggingInput;
import tordalor.tagging.ui.input.AutoCompleteComboBox;
import tordalor.tagging.ui.input.TaggingInPlaceEditor;
import tordalor.tagging.ui.input.TaggingUtils;

/** Tagging's calls for other plug-ins. */
public class TaggingCallsTest {

	/** @return the Tagging plug-in as another plug-in gets it */
	private static Tagging tagging() {
		// Fetches the plug-in through the plug-in manager of the shared context, the way another
		// plug-in would, not through a static accessor.
		return (Tagging) SeeMeContextFactory.getContext().getPlugInManager().getPlugIn(Tagging.class);
	}

	@Test
	public void publishedCallsTagShowAndAskForTags() throws Exception {
		Model model = Editor.open("shop.cme");
		Editor.select(model, "Regal");
		// The tags are passed as one space-separated string and are expected back split into the
		// list holz, massiv on the selected Regal.
		onEdt(() -> tagging().fTag("holz massiv", true, false, false));
		assertEquals(Arrays.asList("holz", "massiv"), tagging().getTagsOfSelection());
		assertTrue(Tagging.isTagged(element(model, "Regal")));
		// getNamesOfModel is expected to give all nine element names of shop.cme in this order,
		// whether or not they carry tags.
		assertEquals(Arrays.asList("Kunde", "Bestellung", "gibt", "auf", "Lager", "Regal", "Ware", "liefert", "Shop"),
				tagging().getNamesOfModel());

		// The dialog is opened with invokeLater so the test thread is free to poll for it with
		// awaitWindow.
		SwingUtilities.invokeLater(() -> tagging().openFTagDialog(Editor.start(), element(model, "Regal"), true, null, false));
		FTaggingInput dialog = Editor.awaitWindow(FTaggingInput.class);
		onEdt(() -> {
			// Setting the first combo box's text and pressing OK adds eiche after the tags Regal
			// already has, as the next assertion expects.
			findAll(dialog, AutoCompleteComboBox.class).get(0).setText("eiche");
			button(dialog, "OK").doClick();
		});
		assertEquals(Arrays.asList("holz", "massiv", "eiche"), tagging().getTagsOfElement(element(model, "Regal")));

		// Several tags are given at once; the expected selection holds Regal and Ware, so an
		// element carrying any one of the tags is selected.
		onEdt(() -> tagging().highlightTaggedElements("eiche offen"));
		assertEquals(new HashSet<>(Arrays.asList(element(model, "Regal"), element(model, "Ware"))),
				new HashSet<>(model.getAllSelectedElements()));
	}

	@Test
	public void categoriesAndTheirFiles() throws Exception {
		Editor.start();
		File folder = new File(Editor.HOME, "plugins/plugins.Tagging/resources_for_tagged");
		// A fresh home starts with the single category default holding four tags, and the default
		// category is expected to match it key for key.
		assertEquals(Arrays.asList("default"), tagging().getCategoryNames());
		assertEquals("default", tagging().getSelectedCategory());
		assertEquals(new HashSet<>(Arrays.asList("wichtig", "offen", "erledigt", "frage")), tagging().getCategory("default").keySet());
		assertEquals(tagging().getCategory("default").keySet(), tagging().getDefaultCategory().keySet());

		// Creating a category takes two steps: TaggingUtils creates it and addCategoryName makes
		// the plug-in list the name.
		TaggingUtils.createCategory("projekt");
		onEdt(() -> tagging().addCategoryName("projekt"));
		assertEquals(Arrays.asList("default", "projekt"), tagging().getCategoryNames());
		// After each edit through TaggingUtils the test calls refreshMap before reading the map
		// back through getCategory.
		TaggingUtils.addTag2Map("projekt", "entwurf");
		TaggingUtils.refreshMap("projekt");
		onEdt(() -> tagging().setCategory("projekt"));
		assertEquals("projekt", tagging().getSelectedCategory());
		assertEquals(Collections.singleton("entwurf"), tagging().getCategory("projekt").keySet());
		TaggingUtils.replaceTag("projekt", "entwurf", "fertig");
		TaggingUtils.refreshMap("projekt");
		assertEquals(Collections.singleton("fertig"), tagging().getCategory("projekt").keySet());
		TaggingUtils.removeTagFromMap("projekt", "fertig");
		TaggingUtils.refreshMap("projekt");
		assertTrue(tagging().getCategory("projekt").isEmpty());

		// Removing also takes two steps; the file is then gone under its own name and kept as
		// projekt.properties.bak.
		TaggingUtils.removeCategory("projekt");
		onEdt(() -> tagging().removeCategoryName("projekt"));
		assertFalse(new File(folder, "projekt.properties").exists());
		assertTrue(new File(folder, "projekt.properties.bak").isFile());
		assertEquals(Arrays.asList("default"), tagging().getCategoryNames());
		// Selecting a removed category must throw an IllegalArgumentException naming it; reaching
		// the next line means it did not.
		try {
			tagging().setCategory("projekt");
			throw new AssertionError("a removed category was set");
		} catch (IllegalArgumentException expected) {
			assertTrue(expected.getMessage().contains("projekt"));
		}
	}

	@Test
	public void theInPlaceEditorShowsTheTagsOverTheElementUntilRemoved() throws Exception {
		Model model = Editor.open("shop.cme");
		Element kunde = element(model, "Kunde");
		MainView view = SeeMeContextFactory.getContext().getMainView();
		// showInPlaceEditor places the editor component inside the main view, where the next line
		// finds it by searching the view's component tree.
		onEdt(() -> Tagging.showInPlaceEditor(kunde, kunde.getName()));
		TaggingInPlaceEditor editor = onEdt(() -> findAll(view, TaggingInPlaceEditor.class).get(0));
		assertTrue(editor.isShowing());
		// toView maps Kunde's model bounds into view coordinates so they can be compared with the
		// editor's bounds.
		assertTrue(view.getTransformation().toView(kunde.getBounds()).intersects(editor.getBounds()));
		// The editor's first text field holds Kunde's tags; trim drops surrounding spaces such as
		// the trailing one the tag texts carry elsewhere.
		assertEquals("wichtig kunde", onEdt(() -> findAll(editor, JTextField.class).get(0).getText()).trim());

		// clickLater keeps the test thread free to await the tag dialog the Tags button opens; the
		// dialog is then disposed without pressing OK.
		clickLater(button(editor, "Tags"));
		FTaggingInput dialog = Editor.awaitWindow(FTaggingInput.class);
		onEdt(() -> dialog.dispose());
		// After removeInPlaceEditor no editor may remain anywhere in the view's component tree.
		onEdt(() -> Tagging.removeInPlaceEditor());
		assertTrue(findAll(view, TaggingInPlaceEditor.class).isEmpty());
	}
}
