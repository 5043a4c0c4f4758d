/*
 * Builds a modal dialog for picking a folder of models and starting the tag cloud from it. The
 * chooser button fills the text field with a directory path, OK runs the dialog's cancel handling
 * and then passes the field's text to TagCloud.generateTagCloud, and cancel only runs the cancel
 * handling.
 */
package tordalor.tagging.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import seeme.gui.GUIHelper;
import seeme.gui.SeeMeDialog;
import seeme.gui.SeeMeResourceGrabber;
import seeme.system.SeeMeContextFactory;

/**
 * Asks for the folder whose models make up the tag cloud and then shows the
 * cloud.
 */
public class TagCloudDialog extends SeeMeDialog {

	private static final long serialVersionUID = -5069117305823473417L;

	private final JTextField folderField = new JTextField(30);

	public TagCloudDialog() {
		super(SeeMeContextFactory.getContext().getSeeMeFrame(), true, SeeMeDialog.ICON_INFO, 0);
		setTitle("Tag Cloud");
		setLayout(new MigLayout());
		add(new JLabel("Ordner mit Modellen"), "wrap");
		add(folderField);
		JButton chooseButton = new JButton("...");
		chooseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = GUIHelper.createFileChooser();
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// Only an approved choice overwrites the field, so backing out of the chooser
				// keeps whatever was typed.
				if (chooser.showDialog(TagCloudDialog.this, "Ordner ausw\u00e4hlen") == JFileChooser.APPROVE_OPTION) {
					folderField.setText(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
		add(chooseButton, "wrap");
		JButton okButton = new JButton(SeeMeResourceGrabber.getText("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelActionPerformed(e);
				// The path is used exactly as it stands in the field, whether typed or chosen.
				TagCloud.generateTagCloud(new File(folderField.getText()));
			}
		});
		add(okButton);
		JButton cancelButton = new JButton(SeeMeResourceGrabber.getText("cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelActionPerformed(e);
			}
		});
		add(cancelButton);
		// The "wrap" constraints give three rows: the label, then the field with its button, then
		// OK and cancel.
		pack();
	}
}
