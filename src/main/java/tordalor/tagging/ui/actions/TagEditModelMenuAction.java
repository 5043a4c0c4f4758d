/*
 * Mirrors the element edit action for a whole model: FTaggingInput receives no element, the stored
 * model, and both boolean flags set to true.
 */
package tordalor.tagging.ui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import seeme.model.structure.Model;

import tordalor.tagging.ui.FTaggingInput;
import tordalor.tagging.ui.input.TaggingUtils;

public class TagEditModelMenuAction implements ActionListener {

	private final Model itsModel;

	public TagEditModelMenuAction(Model aModel) {
		itsModel = aModel;
	}

	public void actionPerformed(ActionEvent e) {

		FTaggingInput ftin = new FTaggingInput(TaggingUtils.getPlugIn()
				.getSeeMeFrame(), null, true, itsModel, true);
		ftin.setVisible(true);
	}

}
