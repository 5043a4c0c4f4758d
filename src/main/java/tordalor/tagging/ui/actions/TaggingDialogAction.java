/*
 * Creates and shows a new TaggingDialog, owned by the plug-in's SeeMe frame, for every action
 * event it receives.
 */
package tordalor.tagging.ui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tordalor.tagging.ui.TaggingDialog;
import tordalor.tagging.ui.input.TaggingUtils;

public class TaggingDialogAction implements ActionListener {

	public void actionPerformed(ActionEvent ae) {
		TaggingDialog dia = new TaggingDialog(TaggingUtils.getPlugIn()
				.getSeeMeFrame());
		dia.setVisible(true);
	}

}
