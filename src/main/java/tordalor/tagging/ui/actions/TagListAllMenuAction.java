/*
 * Lists the tags the plug-in reports for the stored model, fetching them with getTagsOfModel and
 * handing the list to a new TagList dialog owned by the SeeMe frame.
 */
package tordalor.tagging.ui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import seeme.model.structure.Model;

import tordalor.tagging.ui.TagList;
import tordalor.tagging.ui.input.TaggingUtils;

public class TagListAllMenuAction implements ActionListener {

	private final Model itsModel;

	public TagListAllMenuAction(Model aModel) {
		itsModel = aModel;
	}

	public void actionPerformed(ActionEvent ae) {
		List<String> tags = TaggingUtils.getPlugIn().getTagsOfModel(itsModel);

		TagList tl = new TagList(
				TaggingUtils.getPlugIn().getSeeMeFrame(),
				tags);

		tl.setVisible(true);
	}

}
