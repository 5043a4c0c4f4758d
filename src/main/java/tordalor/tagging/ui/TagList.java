package tordalor.tagging.ui;

import java.awt.Font;
import java.awt.Frame;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

import plugins.Tagging;

import seeme.gui.SeeMeDialog;
import seeme.gui.SeeMeResourceGrabber;

/**
 * This shows a list of the current elements tags.
 */
public class TagList extends SeeMeDialog {
	private static final Logger LOGGER = Logger.getLogger(TagList.class);

	private static final long serialVersionUID = 1998727929458748955L;
	private List<String> itsTags;

	/**
	 *
	 * Open the dialog and show the given tags.
	 *
	 * @param tags
	 *            a list of tags
	 */
	public TagList(final Frame aParent, final List<String> tags) {
		// Modal, so the caller waits until the list is closed.
		super(aParent, true, SeeMeDialog.ICON_INFO, 1);
		itsTags = tags;
		setTitle(SeeMeResourceGrabber.getText(Tagging.class, "tag.showTags"));
		initGUI();
	}

	/**
	 * Create swing-gui to show the tag-list.
	 */
	private void initGUI() {
		final JTextArea tagListing = new JTextArea();
		final Font font = new Font("SansSerif", Font.BOLD, 12);
		tagListing.setFont(font);

		for (final String tag : itsTags) {
			String text = tagListing.getText();
			// Null entries and the text "null" in any case are skipped, and each tag is followed
			// by a space: [a, null, b] gives "a b ".
			if (tag != null && !tag.equalsIgnoreCase("null")) {
				text = text + tag;
				text = text + " ";
			}

			tagListing.setText(text);
		}

		tagListing.setEditable(false);
		tagListing.setWrapStyleWord(true);
		tagListing.setLineWrap(true);

		// The scroll pane becomes the dialog's content through SeeMeDialog.
		super.setPanel(new JScrollPane(tagListing));
	}
}
