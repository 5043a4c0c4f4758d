/*
 * Drives the QuickFormat toolbar as a user would and checks both directions of its link to the
 * selection. Its button states and size box follow the name texts of the selected elements, and
 * its clicks change the style, size, alignment and colour of every selected text. Each test opens
 * shop.cme afresh, selects elements by name, acts on the event thread through onEdt, and then
 * reads the TextContainer getters or the toolbar's Swing state.
 */
package tordalor.quickformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static seeme.Editor.button;
import static seeme.Editor.element;
import static seeme.Editor.findAll;
import static seeme.Editor.onEdt;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JToolBar;

import org.junit.Test;

import plugins.QuickFormat;
import seeme.Editor;
import seeme.model.structure.Model;
import seeme.model.structure.Modifier;
import seeme.model.structure.TextContainer;
import seeme.swing.JColorPickerPopup;
import seeme.swing.JMultiButton;
import seeme.system.SeeMeContextFactory;

/** The QuickFormat toolbar and the formatting its buttons send. */
public class QuickFormatManagerTest {

	/**
	 * Looked up through the plug-in host of the current context on each call, not kept in a field.
	 */
	private static JToolBar toolbar() {
		return SeeMeContextFactory.getContext().getPlugInManager().getPlugInHost(QuickFormat.class).getPlugInToolbar();
	}

	private static void click(String label) {
		onEdt(() -> button(toolbar(), label).doClick());
	}

	private static TextContainer name(Model model, String element) {
		return element(model, element).getName();
	}

	@Test
	public void theToolbarFollowsTheSelection() throws Exception {
		Model model = Editor.open("shop.cme");
		onEdt(() -> model.deselectElements());
		assertFalse(button(toolbar(), "F").isEnabled());

		// Set directly on the text, bypassing the toolbar, so that the later two-element selection
		// mixes a plain 12-point name with a bold 16-point one.
		name(model, "Bestellung").setFontStyle(Font.BOLD);
		name(model, "Bestellung").setFontSize(16);
		Editor.select(model, "Kunde");
		assertTrue(button(toolbar(), "F").isEnabled());
		assertFalse(button(toolbar(), "F").isSelected());
		assertTrue(button(toolbar(), "Mitte").isSelected());
		// The size box is the toolbar's first JComboBox; the Object comparison with the boxed
		// Integer 12 needs Integer items, not strings.
		assertEquals(12, findAll(toolbar(), JComboBox.class).get(0).getSelectedItem());

		Editor.select(model, "Kunde", "Bestellung");
		// For the mixed selection the test expects the bold button pressed although only
		// Bestellung is bold, and the size box at 12 although Bestellung is at 16.
		assertTrue(button(toolbar(), "F").isSelected());
		assertEquals(12, findAll(toolbar(), JComboBox.class).get(0).getSelectedItem());
	}

	@Test
	public void aButtonFormatsTheSelectedTextsThroughTheMessageControllerWithAnUndoStep() throws Exception {
		Model model = Editor.open("shop.cme");
		onEdt(() -> model.setSelectedElements(java.util.Arrays.asList(element(model, "Kunde"), element(model, "gibt auf"),
				model.getAllElements().stream().filter(e -> e instanceof Modifier).findFirst().get())));
		click("F");
		assertEquals(Font.BOLD, name(model, "Kunde").getFontStyle());
		assertEquals(Font.BOLD, name(model, "gibt auf").getFontStyle());
		// Index 2 relies on the selection keeping the order given to setSelectedElements, where
		// the Modifier came last.
		Modifier modifier = (Modifier) model.getAllSelectedElements().get(2);
		assertEquals(Font.BOLD, modifier.getCondition().getFontStyle());
		// Three texts formatted by one click give a single undo step; get(0).get(0) is its first
		// message.
		assertEquals(1, model.getMessageController().getUndoSteps().size());
		assertEquals("Format von 3 Text(en) ge\u00e4ndert",
				model.getMessageController().getUndoSteps().get(0).get(0).getDescription());
		assertTrue(button(toolbar(), "F").isSelected());
	}

	@Test
	public void boldAndItalicGoToAllWhenOneLacksThemAndLeaveWhenAllHaveThem() throws Exception {
		Model model = Editor.open("shop.cme");
		name(model, "Kunde").setFontStyle(Font.BOLD | Font.ITALIC);
		Editor.select(model, "Kunde", "Bestellung");
		// Worked through: Kunde is BOLD|ITALIC (3) and Bestellung PLAIN (0), so the first F adds
		// bold to both (3 and 1), the second F finds all bold and removes it (2 and 0), and K
		// twice first adds italic to both, then removes it from both.
		click("F");
		assertEquals(Font.BOLD | Font.ITALIC, name(model, "Kunde").getFontStyle());
		assertEquals(Font.BOLD, name(model, "Bestellung").getFontStyle());
		click("F");
		assertEquals(Font.ITALIC, name(model, "Kunde").getFontStyle());
		assertEquals(Font.PLAIN, name(model, "Bestellung").getFontStyle());
		click("K");
		click("K");
		assertEquals(Font.PLAIN, name(model, "Kunde").getFontStyle());
		assertEquals(Font.PLAIN, name(model, "Bestellung").getFontStyle());
	}

	@Test
	public void sizesNeverGoBelowEight() throws Exception {
		Model model = Editor.open("shop.cme");
		Editor.select(model, "Kunde");
		onEdt(() -> findAll(toolbar(), JComboBox.class).get(0).setSelectedItem(9));
		assertEquals(9, name(model, "Kunde").getFontSize());
		// Two decrements from 9 must stop at 8, and one increment from there gives 9.
		click("A-");
		click("A-");
		assertEquals(8, name(model, "Kunde").getFontSize());
		click("A+");
		assertEquals(9, name(model, "Kunde").getFontSize());
	}

	@Test
	public void alignmentAndColour() throws Exception {
		Model model = Editor.open("shop.cme");
		Editor.select(model, "Kunde", "Bestellung");
		click("Links");
		assertEquals(0, name(model, "Kunde").getFontAlignment());
		click("Rechts");
		assertEquals(2, name(model, "Bestellung").getFontAlignment());
		assertTrue(button(toolbar(), "Rechts").isSelected() && !button(toolbar(), "Links").isSelected());
		click("Mitte");
		assertEquals(1, name(model, "Kunde").getFontAlignment());

		onEdt(() -> ((JColorPickerPopup) findAll(toolbar(), JMultiButton.class).get(0).menu).setSelectedColor(Color.RED));
		assertEquals(Color.RED, name(model, "Kunde").getTextColor());
		assertEquals(Color.RED, name(model, "Bestellung").getTextColor());
	}
}
