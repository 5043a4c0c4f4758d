/*
 * Opens a new TagSearchDialog owned by the plug-in's SeeMe frame every time the action fires; no
 * state is kept between invocations.
 */
package tordalor.tagging.ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import tordalor.tagging.ui.TagSearchDialog;
import tordalor.tagging.ui.input.TaggingUtils;

public class TagSearchAction extends AbstractAction {

	private static final long serialVersionUID = -6103442594436007013L;

	@Override
	public void actionPerformed(ActionEvent e) {
		TagSearchDialog tsd = new TagSearchDialog(
				TaggingUtils.getPlugIn().getSeeMeFrame());
		tsd.setVisible(true);

	}

}
