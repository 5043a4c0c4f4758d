/*
 * Checks the Tagging inspector through its titled panels of model tags, tags of the selection and
 * proposals, and through its list of groups, finding each panel by the localized text of its title
 * key. Tests run in name order, so aModelOpenedFirstAfterTheStartIsShown runs first and sees the
 * inspector before any other test has opened a model. The others cover the weighting, colour and
 * sort order of the model tags, tagging by click and by the input box, and how the panels follow
 * selections and a newly opened model.
 */
package tordalor.tagging.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static seeme.Editor.element;
import static seeme.Editor.findAll;
import static seeme.Editor.onEdt;
import static seeme.Editor.text;
import static seeme.Editor.titled;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import plugins.Tagging;
import seeme.Editor;
import seeme.model.structure.Model;
import seeme.system.SeeMeContextFactory;
import tordalor.tagging.ui.input.AutoCompleteComboBox;

/** The Tagging inspector as the start joins it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TaggingInspectorTest {

	private static TaggingInspector inspector() {
		// Casts the first inspector of the panel's list, so any other inspector in first place
		// fails with a ClassCastException.
		return (TaggingInspector) SeeMeContextFactory.getContext().getInspectorPanel().getInspectorList().get(0);
	}

	/** @return the tag labels of the titled panel of the inspector */
	private static List<JLabel> tagLabels(String titleKey) {
		return onEdt(() -> {
			List<JLabel> labels = new ArrayList<>();
			// The tag labels sit in the first child panel under each title, and each of its
			// components must be a JLabel for the cast to succeed.
			for (Component label : ((JPanel) titled(inspector(), text(titleKey)).getComponent(0)).getComponents()) {
				labels.add((JLabel) label);
			}
			return labels;
		});
	}

	private static List<String> texts(List<JLabel> labels) {
		List<String> texts = new ArrayList<>();
		for (JLabel label : labels) {
			texts.add(label.getText());
		}
		return texts;
	}

	private static JLabel label(String titleKey, String tag) {
		for (JLabel label : tagLabels(titleKey)) {
			if (label.getText().equals(tag)) {
				return label;
			}
		}
		// Thrown when no label has exactly that text, naming the missing tag.
		throw new AssertionError("no tag " + tag);
	}

	/** Runs first (the tests run by name): the first model the user opens after the start. */
	@Test
	public void aModelOpenedFirstAfterTheStartIsShown() throws Exception {
		Editor.open("library.som");
		assertEquals(Arrays.asList("bibliothek", "kunde"), texts(tagLabels("tag.inspector.model")));
		assertEquals(Arrays.asList("leser", "buch"), texts(tagLabels("tag.proposals")));
	}

	@Test
	public void modelTagsAreWeightedMarkedAndSortedByTheChosenOrder() throws Exception {
		Editor.open("shop.cme");
		// In the default order the heavier tag wichtig, whose tooltip reads 2, comes first and is
		// drawn larger than offen.
		assertEquals("wichtig", tagLabels("tag.inspector.model").get(0).getText());
		Font wichtig = label("tag.inspector.model", "wichtig").getFont();
		assertTrue(wichtig.getSize() > label("tag.inspector.model", "offen").getFont().getSize());
		assertEquals("2", label("tag.inspector.model", "wichtig").getToolTipText());
		assertEquals(Color.RED, label("tag.inspector.model", "shop").getForeground());
		assertEquals(Color.BLUE, label("tag.inspector.model", "offen").getForeground());

		JPanel before = onEdt(() -> titled(inspector(), text("tag.inspector.model")));
		// Choosing the alphabetical order rebuilds the panel: the old one is detached with a null
		// parent, while the new one is showing and keeps the chosen order in its own box.
		onEdt(() -> findAll(before, JComboBox.class).get(0).setSelectedItem(text("tag.sort.alphabet")));
		JPanel after = onEdt(() -> titled(inspector(), text("tag.inspector.model")));
		assertFalse(before == after);
		assertTrue(after.isShowing());
		assertEquals(null, before.getParent());
		assertEquals(Arrays.asList("kunde", "offen", "shop", "wichtig"), texts(tagLabels("tag.inspector.model")));
		assertEquals(text("tag.sort.alphabet"), findAll(after, JComboBox.class).get(0).getSelectedItem());
	}

	@Test
	public void clickedTagsSelectTheirElementsAndTheBoxTagsTheSelection() throws Exception {
		Model model = Editor.open("shop.cme");
		JLabel offen = label("tag.inspector.model", "offen");
		// A synthetic single click at (1, 1) on the offen label must select exactly Ware, the
		// element carrying that tag.
		onEdt(() -> offen.dispatchEvent(new MouseEvent(offen, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
		assertEquals(Collections.singletonList(element(model, "Ware")), model.getAllSelectedElements());
		assertEquals(Arrays.asList("offen"), texts(tagLabels("tag.selected")));

		// Posting an action event on the box's editor field stands for pressing Enter; neu is
		// appended after offen and shows in both panels.
		onEdt(() -> {
			AutoCompleteComboBox box = findAll(titled(inspector(), text("tag.selected")), AutoCompleteComboBox.class).get(0);
			box.setText("neu");
			((JTextField) box.getEditor().getEditorComponent()).postActionEvent();
		});
		assertEquals(Arrays.asList("offen", "neu"), Tagging.getTagging().getTagsOfElement(element(model, "Ware")));
		assertTrue(texts(tagLabels("tag.selected")).contains("neu"));
		assertTrue(texts(tagLabels("tag.inspector.model")).contains("neu"));
	}

	@Test
	public void followsTheSelectionGroupsAndANewlyOpenedModel() throws Exception {
		Model shop = Editor.open("shop.cme");
		Editor.select(shop, "Kunde");
		Editor.select(shop, "Bestellung");
		// Only the last of the three selections counts, and its tags wichtig and kunde are shown.
		Editor.select(shop, "Kunde");
		assertEquals(Arrays.asList("wichtig", "kunde"), texts(tagLabels("tag.selected")));
		// the panel rebuilt for each selection is laid out: its tags and its box have a size
		assertTrue(onEdt(() -> tagLabels("tag.selected").get(0).getWidth() > 0
				&& findAll(titled(inspector(), text("tag.selected")), AutoCompleteComboBox.class).get(0).getWidth() > 0));
		Editor.select(shop, "Regal", "Ware");
		// With Regal and Ware selected, the list of groups is expected to hold exactly one entry
		// naming holz after this call.
		onEdt(() -> Tagging.getTagging().fTag("holz", true, true, false));
		JList groups = onEdt(() -> findAll(inspector(), JList.class).get(0));
		assertEquals(1, groups.getModel().getSize());
		assertTrue(((String) groups.getModel().getElementAt(0)).contains("holz"));

		Editor.open("library.som");
		assertEquals(Arrays.asList("bibliothek", "kunde"), texts(tagLabels("tag.inspector.model")));
		// Opening library.som switches the model tags and proposals to that model and empties the
		// list of groups.
		assertEquals(0, onEdt(() -> findAll(inspector(), JList.class).get(0)).getModel().getSize());
		assertEquals(Arrays.asList("leser", "buch"), texts(tagLabels("tag.proposals")));
	}
}
