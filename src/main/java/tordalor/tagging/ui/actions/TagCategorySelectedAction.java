/*
 * Copies the item currently selected in the plug-in's tagCategories into the plug-in's category
 * setting whenever the action fires.
 */
package tordalor.tagging.ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import tordalor.tagging.ui.input.TaggingUtils;

public class TagCategorySelectedAction extends AbstractAction {

	private static final long serialVersionUID = -8924424670826266700L;

	@Override
	public void actionPerformed(ActionEvent ae) {
		// The cast requires the selected item to be a String; a null selection is passed on as
		// null.
		String category = ((String)TaggingUtils.getPlugIn().tagCategories.getSelectedItem());
		TaggingUtils.getPlugIn().setCategory(category);
	}

}
