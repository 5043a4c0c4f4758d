/*
 * Drives the Tagging plug-in as a user would, through the Tagging submenu of the canvas popup and
 * the dialogs it opens, on fresh copies of sample models. Each job clicks a menu item with
 * clickLater, waits with awaitWindow for the window, fills it on the event thread and presses OK.
 * It then checks the stored tags, dividers, snapshots, hidden elements or the pixels the canvas
 * paints. Menu and button labels are read from the plug-in's resource bundle through text, and the
 * pixel checks rest on where shop.cme lays out Kunde and its tags.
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
import static seeme.Editor.popupItem;
import static seeme.Editor.text;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import seeme.Editor;
import seeme.model.structure.Divider;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import tordalor.tagging.ui.FTaggingInput;
import tordalor.tagging.ui.TagList;
import tordalor.tagging.ui.TagViewDialogue;
import tordalor.tagging.ui.input.AutoCompleteComboBox;

/** The Tagging plug-in's tagging, tag lists, views and drawing, through its popup menu and dialogs. */
public class TaggingJobsTest {

	/** Where the view profile draws the "***" of hidden tags, and the lowest tag, beside Kunde. */
	private static final Rectangle HIDDEN_MARK = new Rectangle(165, 66, 28, 14);
	/**
	 * Both rectangles are in view pixels; ink counts the non-white pixels inside them, so zero
	 * means nothing is drawn there.
	 */
	private static final Rectangle LOWEST_TAG = new Rectangle(160, 106, 38, 12);

	private static Tagging tagging() {
		// Uses the static accessor, unlike TaggingCallsTest, which goes through the plug-in
		// manager.
		return Tagging.getTagging();
	}

	/** Opens the tag dialog from the popup menu, enters the tags and presses OK. */
	private static FTaggingInput enterTags(Element clicked, String item, String tags) {
		// The item is found by the path of bundle texts, first the Tagging submenu and then the
		// given item.
		clickLater(popupItem(clicked, text("tag.menu"), text(item)));
		FTaggingInput dialog = Editor.awaitWindow(FTaggingInput.class);
		// Filling the field and pressing OK run as one task on the event thread, so nothing else
		// runs between the two steps.
		onEdt(() -> {
			findAll(dialog, AutoCompleteComboBox.class).get(0).setText(tags);
			button(dialog, "OK").doClick();
		});
		return dialog;
	}

	@Test
	public void tagsGoToTheSelectedElementsAsAGroupAndWithNothingSelectedToTheModel() throws Exception {
		Model model = Editor.open("shop.cme");
		Editor.select(model, "Regal", "Ware");
		// The dialog is opened over Regal while Regal and Ware are both selected, and the tags are
		// expected on both.
		clickLater(popupItem(element(model, "Regal"), text("tag.menu"), text("tag.tag")));
		FTaggingInput dialog = Editor.awaitWindow(FTaggingInput.class);
		// Pressing OK with an empty field must keep the dialog open and show the
		// tag.error.give.tags label.
		onEdt(() -> button(dialog, "OK").doClick());
		assertTrue(onEdt(() -> dialog.isShowing()
				&& findAll(dialog, JLabel.class).stream().anyMatch(l -> l.isShowing() && l.getText().equals(text("tag.error.give.tags")))));
		onEdt(() -> {
			findAll(dialog, AutoCompleteComboBox.class).get(0).setText("lagerung neu");
			// The group toggle is pressed before OK, so the tags also go to a new divider joining
			// the selection.
			button(dialog, text("tag.group")).doClick();
			button(dialog, "OK").doClick();
		});

		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("lagerung", "neu"), tagging().getTagsOfElement(element(model, "Regal")));
		// Ware already carries one tag, so the new ones are expected at positions one and two of
		// its list.
		assertEquals(Arrays.asList("lagerung", "neu"), tagging().getTagsOfElement(element(model, "Ware")).subList(1, 3));
		// The new group is expected as the model's last divider, its text the tags joined by a
		// space.
		Divider group = model.getDividerList().get(model.getDividerList().size() - 1);
		assertEquals("lagerung neu", group.getText());
		assertEquals(2, group.getConnectedElements().size());
		// The canvas connector's extension is expected to keep the group under DIV: plus the first
		// tag, each tag followed by a space.
		assertEquals("lagerung neu ", Tagging.getTaggingExtension(model.getCanvasConnector()).getValue("DIV:lagerung"));

		// With nothing selected, tagging from the canvas connector tags the model, which held only
		// shop before.
		onEdt(() -> model.deselectElements());
		enterTags(model.getCanvasConnector(), "tag.tag", "lager");
		assertEquals(Arrays.asList("shop", "lager"), tagging().getTagsOfModelOnly());
	}

	@Test
	public void tagTheModel() throws Exception {
		Model model = Editor.open("shop.cme");
		Editor.select(model, "Kunde");
		// The model item tags the model even with Kunde selected, and Kunde's own tags stay as
		// they were.
		enterTags(element(model, "Kunde"), "tag.model", "projekt");
		assertEquals(Arrays.asList("shop", "projekt"), tagging().getTagsOfModelOnly());
		assertEquals(Arrays.asList("wichtig", "kunde"), tagging().getTagsOfElement(element(model, "Kunde")));
	}

	@Test
	public void editTheTagsOfAnElementAndOfTheModel() throws Exception {
		Model model = Editor.open("shop.cme");
		Editor.select(model, "Kunde");
		// The edit dialog is expected to open with the element's current tags, each followed by a
		// space, and OK replaces them all with stammkunde instead of adding it.
		clickLater(popupItem(element(model, "Kunde"), text("tag.menu"), text("tag.edit.element")));
		FTaggingInput elementDialog = Editor.awaitWindow(FTaggingInput.class);
		assertEquals("wichtig kunde ", onEdt(() -> findAll(elementDialog, AutoCompleteComboBox.class).get(0).getText()));
		onEdt(() -> {
			findAll(elementDialog, AutoCompleteComboBox.class).get(0).setText("stammkunde");
			button(elementDialog, "OK").doClick();
		});
		assertEquals(Arrays.asList("stammkunde"), tagging().getTagsOfElement(element(model, "Kunde")));

		// Editing the model's tags the same way replaces shop with laden and leaves Kunde's new
		// tags untouched.
		clickLater(popupItem(element(model, "Kunde"), text("tag.menu"), text("tag.edit.model")));
		FTaggingInput modelDialog = Editor.awaitWindow(FTaggingInput.class);
		assertEquals("shop ", onEdt(() -> findAll(modelDialog, AutoCompleteComboBox.class).get(0).getText()));
		onEdt(() -> {
			findAll(modelDialog, AutoCompleteComboBox.class).get(0).setText("laden");
			button(modelDialog, "OK").doClick();
		});
		assertEquals(Arrays.asList("laden"), tagging().getTagsOfModelOnly());
		assertEquals(Arrays.asList("stammkunde"), tagging().getTagsOfElement(element(model, "Kunde")));
	}

	/**
	 * Disposes the tag list before returning, so the next call's awaitWindow cannot find this old
	 * window instead of the new one.
	 */
	private static String shownTags(Element clicked, String item) {
		clickLater(popupItem(clicked, text("tag.menu"), text(item)));
		TagList list = Editor.awaitWindow(TagList.class);
		String shown = onEdt(() -> findAll(list, JTextArea.class).get(0).getText());
		onEdt(() -> list.dispose());
		return shown;
	}

	@Test
	public void showTheTagsOfAnElementOfTheModelAndOfAll() throws Exception {
		Model model = Editor.open("shop.cme");
		assertEquals("wichtig kunde ", shownTags(element(model, "Kunde"), "tag.show.element"));
		assertEquals("shop ", shownTags(element(model, "Kunde"), "tag.show.model"));
		// The all item is expected to give the model's tag followed by the tags of the two tagged
		// elements, with repeats such as wichtig kept.
		assertEquals("shop wichtig kunde wichtig offen ", shownTags(element(model, "Kunde"), "tag.show.all"));
	}

	@Test
	public void hideAndShowTagsOfAnElementAndOfTheModel() throws Exception {
		Model model = Editor.open("shop.cme");
		Element kunde = element(model, "Kunde");
		// Before hiding, a tag is drawn at the lowest tag spot and nothing at the hidden mark.
		assertTrue(Editor.ink(LOWEST_TAG) > 0);
		assertEquals(0, Editor.ink(HIDDEN_MARK));

		// This item opens no dialog, so it is clicked directly on the event thread; hiding Kunde's
		// tags removes the lowest tag and draws the *** mark instead.
		onEdt(() -> popupItem(kunde, text("tag.menu"), text("tag.hide.show"), text("tag.hide.show.element")).doClick());
		assertEquals(0, Editor.ink(LOWEST_TAG));
		assertTrue(Editor.ink(HIDDEN_MARK) > 0);

		// The model item gives all elements one visibility; whichever way it falls, Ware must
		// follow Kunde and the drawing at both spots must agree with the flag.
		onEdt(() -> popupItem(kunde, text("tag.menu"), text("tag.hide.show"), text("tag.hide.show.model")).doClick());
		boolean shown = Tagging.getTaggingExtension(kunde).getBoolean(Tagging.VISIBLE);
		assertEquals(shown, Tagging.getTaggingExtension(element(model, "Ware")).getBoolean(Tagging.VISIBLE));
		assertEquals(shown, Editor.ink(LOWEST_TAG) > 0);
		assertEquals(!shown, Editor.ink(HIDDEN_MARK) > 0);
	}

	@Test
	public void aViewMadeOfTagsIsKeptListedAndRestored() throws Exception {
		Model model = Editor.open("shop.cme");
		// Opens the view dialog; its combo boxes and buttons are collected once here and used by
		// index below.
		clickLater(popupItem(element(model, "Kunde"), text("tag.menu"), text("tag.view.menu"), text("tag.view.menu.edit")));
		TagViewDialogue dialog = Editor.awaitWindow(TagViewDialogue.class);
		List<JComboBox> combos = onEdt(() -> findAll(dialog, JComboBox.class));
		List<AbstractButton> add = onEdt(() -> findAll(dialog, AbstractButton.class));
		// Keeps only the buttons labelled with the add text, so add holds the dialog's add buttons
		// in component order.
		add.removeIf(b -> !text("tag.view.add").equals(b.getText()));
		onEdt(() -> {
			List<JTextField> fields = findAll(dialog, JTextField.class);
			// The first text field takes the new view's name and the second the tag wichtig, with
			// the new view button pressed between them.
			fields.get(0).setText("wichtiges");
			button(dialog, text("tag.new.view")).doClick();
			fields.get(1).setText("wichtig");
			add.get(0).doClick();
			add.get(1).doClick(); // the tag shown first, not chosen
		});
		// The second add is expected to put shop into the third combo box at index one, after the
		// tag added before it.
		assertEquals("shop", combos.get(2).getItemAt(1));
		onEdt(() -> {
			// Shop is removed again, then kunde is added and removed, leaving wichtig as the only
			// tag of the view, as the stored value below expects.
			combos.get(2).setSelectedItem("shop");
			button(dialog, text("tag.view.remove")).doClick();
			combos.get(1).setSelectedItem("kunde");
			add.get(1).doClick();
			combos.get(2).setSelectedItem("kunde");
			button(dialog, text("tag.view.remove")).doClick();
			button(dialog, "OK").doClick();
		});

		// OK stores the view as a snapshot named wichtiges beside default and keeps its tags, each
		// followed by a space, in the canvas connector's snapshot extension.
		assertEquals(Arrays.asList("default", "wichtiges"), model.getSnapshotManager().getAllSnapshotsSorted());
		assertEquals("wichtig ", model.getCanvasConnector().getExtensibleComponent()
				.getPersistentElementExtension(Tagging.SNAPSHOT_EXTENSION).getValue("wichtiges"));
		// Applying the view is expected to hide Kunde and Bestellung while Ware stays shown.
		assertTrue(model.isHidden(element(model, "Kunde")) && model.isHidden(element(model, "Bestellung")));
		assertFalse(model.isHidden(element(model, "Ware")));

		// The first table in the main frame lists the views, default in row zero and the new view
		// in row one.
		JTable views = onEdt(() -> findAll(Editor.start(), JTable.class).get(0));
		assertEquals("wichtiges", views.getValueAt(1, 0));
		// Double clicking the new view selects Kunde and Bestellung; double clicking default then
		// leaves no element hidden.
		Editor.doubleClick(views, 1, 1);
		assertEquals(Arrays.asList(element(model, "Kunde"), element(model, "Bestellung")), model.getAllSelectedElements());
		Editor.doubleClick(onEdt(() -> findAll(Editor.start(), JTable.class).get(0)), 0, 0);
		assertTrue(model.getHiddenElements().isEmpty());
	}

	@Test
	public void theViewProfileDrawsTagsAndConvertsTheOldFormatOnFirstDrawing() throws Exception {
		Model model = Editor.open("old-format.cme");
		Element antrag = element(model, "Antrag");
		// Drawing, done here by ink, is expected to convert the old format: afterwards Antrag has
		// no specifications, its tags come from the tag store, and Pruefung keeps its one
		// specification.
		assertTrue(Editor.ink(LOWEST_TAG) > 0);
		assertTrue(antrag.getAllSpecifications().isEmpty());
		assertEquals(Arrays.asList("eilig", "formular"), tagging().getTagsOfElement(antrag));
		assertEquals(1, element(model, "Pruefung").getAllSpecifications().size());
	}
}
