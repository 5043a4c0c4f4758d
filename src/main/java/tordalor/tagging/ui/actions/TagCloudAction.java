/*
 * Shows a newly built TagCloudDialog on each action event, created with no arguments and so with
 * no frame passed to it.
 */
package tordalor.tagging.ui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tordalor.tagging.ui.TagCloudDialog;

public class TagCloudAction implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		TagCloudDialog dia = new TagCloudDialog();
		dia.setVisible(true);
	}

}
