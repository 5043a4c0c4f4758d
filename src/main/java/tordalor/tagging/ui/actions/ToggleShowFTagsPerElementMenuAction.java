/*
 * Forwards the element captured at construction to the plug-in's toggleShowFTags on every firing;
 * any toggled state is kept in the plug-in, because this action holds only the element.
 */
package tordalor.tagging.ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import seeme.model.structure.Element;

import tordalor.tagging.ui.input.TaggingUtils;

public class ToggleShowFTagsPerElementMenuAction extends AbstractAction {

	private static final long serialVersionUID = 657506424361768506L;
	private final Element itsElement;
	
	public ToggleShowFTagsPerElementMenuAction(Element aElement) {
		itsElement = aElement;
	}

	public void actionPerformed(ActionEvent ae) {
		TaggingUtils.getPlugIn().toggleShowFTags(itsElement);
	}

}
