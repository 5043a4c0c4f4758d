/*
 * Asks for tag text in one field and, on OK, passes the field's raw text to
 * Tagging.getTagging().highlightTaggedElements, then closes the dialog through
 * cancelActionPerformed; Cancel closes without highlighting. Each getter builds a new component,
 * stores it in its field and returns it, so init calls each one exactly once. The OK listener
 * relies on getTagField having set tagField before any click.
 */
package tordalor.tagging.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import plugins.Tagging;

import seeme.gui.SeeMeDialog;
import seeme.gui.SeeMeResourceGrabber;

public class TagSearchDialog extends SeeMeDialog {

	private static final long serialVersionUID = 1L;

	JButton okButton = null;

	JButton cancelButton = null;

	JTextField tagField = null;

	JLabel tagLabel = null;

	public TagSearchDialog(final Frame parent) {
		super(parent, true, SeeMeDialog.ICON_INFO, 0);
		init();

	}

	private JButton getOkButton() {
		okButton = new JButton(SeeMeResourceGrabber.getText("OK"));
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				final String tags = tagField.getText();
				// The text goes on unchanged; no splitting or trimming happens here.
				Tagging.getTagging().highlightTaggedElements(tags);

				cancelActionPerformed(e);
			}
		});

		return okButton;
	}

	private JButton getCancelButton() {
		cancelButton = new JButton(SeeMeResourceGrabber.getText("cancel"));
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				cancelActionPerformed(e);
			}
		});
		return cancelButton;
	}

	private JTextField getTagField() {
		tagField = new JTextField();
		tagField.setPreferredSize(new Dimension(300, 16));
		return tagField;
	}

	private JLabel getTagLabel() {
		tagLabel = new JLabel(SeeMeResourceGrabber.getText(Tagging.class,
				"tag.highlight.input"));
		tagLabel.setPreferredSize(new Dimension(300, 16));
		return tagLabel;
	}

	private void init() {
		this.setLayout(new MigLayout());
		add(getTagLabel(), "wrap");
		add(getTagField(), "wrap");

		add(getOkButton());
		// Empty spacer that keeps OK and Cancel apart on the last row.
		add(new JPanel());
		add(getCancelButton());
		// Sizes the dialog from the preferred sizes, 300 by 16 for the label and the field.
		pack();
	}
}
