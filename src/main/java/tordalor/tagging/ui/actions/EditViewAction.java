/*
 * Opens a TagViewDialogue owned by the plug-in's SeeMe frame each time the action fires, building
 * a new dialog on every invocation.
 */
package tordalor.tagging.ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import tordalor.tagging.ui.TagViewDialogue;
import tordalor.tagging.ui.input.TaggingUtils;

public class EditViewAction extends AbstractAction {

	private static final long serialVersionUID = -4256623620815314625L;

	@Override
	public void actionPerformed(ActionEvent e) {
		TagViewDialogue tagView = new TagViewDialogue(
				TaggingUtils.getPlugIn().getSeeMeFrame());
		tagView.setVisible(true);
	}

}
