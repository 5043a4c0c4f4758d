/*
 * Shows the tags of the stored element by passing the plug-in's getTagsOfElement result straight
 * into a new TagList dialog owned by the SeeMe frame.
 */
package tordalor.tagging.ui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import seeme.model.structure.Element;

import tordalor.tagging.ui.TagList;
import tordalor.tagging.ui.input.TaggingUtils;

public class TagListMenuAction implements ActionListener {

	private final Element itsElement;

	public TagListMenuAction(Element aElement) {
		itsElement = aElement;
	}

	public void actionPerformed(ActionEvent ae) {
		TagList tl = new TagList(
				TaggingUtils.getPlugIn().getSeeMeFrame(),
				TaggingUtils.getPlugIn().getTagsOfElement(itsElement));

		tl.setVisible(true);
	}

}
