/*
 * Opens an FTaggingInput dialog for the stored element together with that element's own model,
 * with the single flag fixed at false whatever the selection is.
 */
package tordalor.tagging.ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import seeme.model.structure.Element;
import seeme.model.structure.Model;

import tordalor.tagging.ui.FTaggingInput;
import tordalor.tagging.ui.input.TaggingUtils;

public class FTaggingModelInputMenuAction extends AbstractAction {

	private static final long serialVersionUID = 965825102045846044L;

	private final Element itsElement;

	public FTaggingModelInputMenuAction(Element aElement) {
		itsElement = aElement;
	}

	public void actionPerformed(ActionEvent ae) {
		// The model comes from the element, so the element must be non-null when the action fires.
		Model model = itsElement.getModel();

		boolean single = false;

		FTaggingInput ftin = new FTaggingInput(TaggingUtils.getPlugIn()
				.getSeeMeFrame(), itsElement, single, model, false);
		ftin.setVisible(true);

	}

}
