/*
 * Shows a model's tags by looking them up on the model's canvas connector through
 * getTagsOfElement, then displaying them in a new TagList dialog.
 */
package tordalor.tagging.ui.actions;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import seeme.model.structure.CanvasConnector;
import seeme.model.structure.Model;

import tordalor.tagging.ui.TagList;
import tordalor.tagging.ui.input.TaggingUtils;

public class TagListModelMenuAction extends AbstractAction {

	private static final long serialVersionUID = -6754577543269800425L;

	private final Model itsModel;

	public TagListModelMenuAction(Model aModel) {
		itsModel = aModel;
	}

	public void actionPerformed(ActionEvent ae) {
		// Model tags are read from its canvas connector, the same object whose tagging extension
		// TagGroup uses for its DIV: entries.
		CanvasConnector cc = itsModel.getCanvasConnector();
		List<String> tags = TaggingUtils.getPlugIn().getTagsOfElement(cc);

		TagList tl = new TagList(TaggingUtils.getPlugIn().getSeeMeFrame(), tags);

		tl.setVisible(true);
	}
}
