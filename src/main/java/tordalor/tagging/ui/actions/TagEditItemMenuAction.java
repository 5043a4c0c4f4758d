/*
 * Opens an FTaggingInput dialog for the single element stored at construction, with the single
 * flag true, no model, and the final flag true, unlike the selection-based menu action.
 */
package tordalor.tagging.ui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import seeme.model.structure.Element;

import tordalor.tagging.ui.FTaggingInput;
import tordalor.tagging.ui.input.TaggingUtils;

public class TagEditItemMenuAction implements ActionListener {

	private final Element itsElement;

	public TagEditItemMenuAction(Element anElement) {
		itsElement = anElement;
	}

	public void actionPerformed(ActionEvent e) {
		FTaggingInput ftin = new FTaggingInput(TaggingUtils.getPlugIn()
				.getSeeMeFrame(), itsElement, true, null, true);
		ftin.setVisible(true);
	}
}
