/*
 * Checks the rules beneath the Tagging jobs through static and plug-in calls, without menus or
 * dialogs. It covers counting and sorting tag weights, matching views, what counts as tagged, the
 * fallback text for untagged elements, and how fTag adds, overwrites and groups. It also checks
 * how tag proposals are ranked from the model's names and connections. Each model test opens a
 * fresh copy of a sample model in the shared editor, while the weights test needs no model.
 */
package plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static seeme.Editor.element;
import static seeme.Editor.onEdt;
import static seeme.Editor.text;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import seeme.Editor;
import seeme.model.structure.Divider;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.model.structure.Relation;
import seeme.system.SeeMeContextFactory;
import tordalor.tagging.proposals.ModelStatistics;

/** The rules the Tagging jobs rest on. */
public class TaggingRulesTest {

	private static Tagging tagging() {
		return Tagging.getTagging();
	}

	@Test
	public void tagWeightsAndBothSortOrders() {
		// Each tag's weight is how often it occurs in the list: b three times, a twice, c once.
		Map<String, Integer> weights = Tagging.getTagWeights(Arrays.asList("b", "a", "b", "c", "b", "a"));
		Map<String, Integer> expected = new HashMap<>();
		expected.put("a", 2);
		expected.put("b", 3);
		expected.put("c", 1);
		assertEquals(expected, weights);
		// Sorting by number puts the heaviest first, b 3, a 2, c 1; sorting by alphabet ignores
		// the weights.
		assertEquals(Arrays.asList("b", "a", "c"), Tagging.sortTagsByNumber(weights));
		assertEquals(Arrays.asList("a", "b", "c"), Tagging.sortTagsByAlphabet(weights));
	}

	@Test
	public void viewsMatchTagsCaseInsensitivelyWithAndOrOr() throws Exception {
		Model model = Editor.open("shop.cme");
		// WICHTIG and Kunde match Kunde's tags wichtig and kunde in spite of case; with und both
		// must match, and only Kunde is expected hidden.
		onEdt(() -> Tagging.createView(Arrays.asList("WICHTIG", "Kunde"), "und", true));
		assertEquals(Collections.singleton(element(model, "Kunde")), model.getHiddenElements());

		// Restoring the default snapshot shows all elements again before the next view.
		onEdt(() -> model.getSnapshotManager().restoreSnapshot("default"));
		// With oder an element matching either tag counts, and with the flag false the test
		// expects exactly Kunde, Bestellung and Ware hidden.
		onEdt(() -> Tagging.createView(Arrays.asList("WICHTIG", "offen"), "oder", false));
		assertEquals(3, model.getHiddenElements().size());
		assertTrue(model.getHiddenElements().containsAll(
				Arrays.asList(element(model, "Kunde"), element(model, "Bestellung"), element(model, "Ware"))));
	}

	@Test
	public void anElementWithHiddenTagsIsTaggedOneWithOnlyTheFallbackIsNot() throws Exception {
		Model model = Editor.open("shop.cme");
		Element kunde = element(model, "Kunde");
		// Toggling hides Kunde's tags, yet isTagged still holds, so hidden tags still count.
		onEdt(() -> tagging().toggleShowFTags(kunde));
		assertFalse(Tagging.getTaggingExtension(kunde).getBoolean(Tagging.VISIBLE));
		assertTrue(Tagging.isTagged(kunde));
		assertFalse(Tagging.isTagged(element(model, "Regal")));
		// Storing the bundle's fallback text as the tag value still leaves Regal untagged.
		Tagging.getTaggingExtension(element(model, "Regal")).putValue(Tagging.FTAG, text("tag.none.available"));
		assertFalse(Tagging.isTagged(element(model, "Regal")));
	}

	@Test
	public void withoutTagsTheFallbackIsGivenAndThenReplaced() throws Exception {
		Model model = Editor.open("shop.cme");
		Element regal = element(model, "Regal");
		Editor.select(model, "Regal");
		// For an untagged selection getTagsOfSelection gives the fallback text, while
		// getTagsOfElement gives an empty list.
		assertEquals(Arrays.asList("no tags available"), tagging().getTagsOfSelection());
		assertEquals(Collections.emptyList(), tagging().getTagsOfElement(regal));

		// The literal fallback stored as the tag value also reads as no tags, and the next fTag is
		// expected to replace it with holz instead of appending.
		Tagging.getTaggingExtension(regal).putValue(Tagging.FTAG, "no tags available");
		assertEquals(Collections.emptyList(), tagging().getTagsOfElement(regal));
		onEdt(() -> tagging().fTag("holz", true, false, false));
		assertEquals("holz", Tagging.getTaggingExtension(regal).getValue(Tagging.FTAG));
	}

	@Test
	public void fTagAddsMissingTagsOnlyAndOverwriteReplacesThem() throws Exception {
		Model model = Editor.open("shop.cme");
		Editor.select(model, "Kunde");
		// Without overwrite only missing tags are added: KUNDE matches the existing kunde in spite
		// of case, so only neu is appended; with the last flag true the list is replaced.
		onEdt(() -> tagging().fTag("KUNDE neu", true, false, false));
		assertEquals(Arrays.asList("wichtig", "kunde", "neu"), tagging().getTagsOfElement(element(model, "Kunde")));
		onEdt(() -> tagging().fTag("ersetzt", true, false, true));
		assertEquals(Arrays.asList("ersetzt"), tagging().getTagsOfElement(element(model, "Kunde")));
	}

	@Test
	public void aGroupOverTheSameElementsReusesItsDivider() throws Exception {
		Model model = Editor.open("shop.cme");
		Editor.select(model, "Regal", "Ware");
		// With the third flag true the tags also go to a divider over the selection; tagging the
		// same selection again extends that divider's text, overwrite replaces it, and no second
		// divider appears.
		onEdt(() -> tagging().fTag("holz", true, true, false));
		Divider group = model.getDividerList().get(0);
		assertEquals("holz", group.getText());

		onEdt(() -> tagging().fTag("lager", true, true, false));
		assertEquals("holz lager", group.getText());
		onEdt(() -> tagging().fTag("neu alt", true, true, true));
		assertEquals("neu alt", group.getText());
		assertEquals(Arrays.asList(group), model.getDividerList());

		// a group of elements that lie inside a larger group is a group of its own
		Editor.select(model, "Kunde", "Regal", "Ware");
		// The three-element group becomes divider one, and Regal with Kunde, though inside it and
		// selected in another order, get divider two holding just the two of them.
		onEdt(() -> tagging().fTag("gross", true, true, false));
		Editor.select(model, "Regal", "Kunde");
		onEdt(() -> tagging().fTag("klein", true, true, false));
		assertEquals("klein", model.getDividerList().get(2).getText());
		assertEquals(2, model.getDividerList().get(2).getConnectedElements().size());
	}

	@Test
	public void proposalsAreTheMostConnectedNamesLessTheStopWords() throws Exception {
		Model model = Editor.open("shop.cme");
		// Proposals are expected as lower-case names with stop words such as Der and die dropped,
		// ordered lager, bestellung, kunde.
		element(model, "Kunde").getName().setText("Der Kunde");
		element(model, "Bestellung").getName().setText("die Bestellung");
		List<String> proposals = new ModelStatistics()
				.getMostConnectedNames(SeeMeContextFactory.getContext().getSeeMeProjectManager().getCurrentModel());
		assertEquals(Arrays.asList("lager", "bestellung", "kunde"), proposals);

		// more relations on one element than the model has elements: each relation to itself counts at both ends
		Model library = Editor.open("library.som");
		// Adding four relations from Leser to itself; the ranking is still expected to put leser
		// before buch.
		for (int i = 0; i < 4; i++) {
			Relation toItself = new Relation();
			library.add(toItself);
			toItself.setEnds(element(library, "Leser"), element(library, "Leser"));
		}
		assertEquals(Arrays.asList("leser", "buch"), new ModelStatistics()
				.getMostConnectedNames(SeeMeContextFactory.getContext().getSeeMeProjectManager().getCurrentModel()));
	}
}
