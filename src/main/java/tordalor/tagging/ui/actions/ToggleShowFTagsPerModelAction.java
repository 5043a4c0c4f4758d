/*
 * Passes every action event to the plug-in's toggleShowFTagsPerModel; the action itself holds no
 * state and no target model.
 */
package tordalor.tagging.ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import tordalor.tagging.ui.input.TaggingUtils;

public class ToggleShowFTagsPerModelAction extends AbstractAction {

	private static final long serialVersionUID = 7441327476427096704L;

	public void actionPerformed(ActionEvent ae) {
		TaggingUtils.getPlugIn().toggleShowFTagsPerModel();
	}

}
