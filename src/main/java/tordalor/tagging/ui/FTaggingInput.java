/*
 * Modal dialog where the user types tags, either for the selected elements or, when a model is
 * passed in, for that model. The text field offers completion from the current model's most
 * connected names merged with the model's existing tags. Clickable labels for the selection's
 * tags, the model's tags and up to six name proposals append their text to the field. With
 * overwrite set, the field starts filled with the existing tags. OK hands the text to the Tagging
 * plugin and ends the dialog, or shows a red error when the field is empty.
 */
package tordalor.tagging.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import plugins.Tagging;

import seeme.gui.SeeMeDialog;
import seeme.gui.SeeMeResourceGrabber;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.system.SeeMeContextFactory;

import tordalor.tagging.proposals.ModelStatistics;
import tordalor.tagging.ui.input.AutoCompleteComboBox;

/**
 * 
 * This dialog captures tags entered by the user.
 */
public class FTaggingInput extends SeeMeDialog {

	private static final Logger LOGGER = Logger.getLogger(FTaggingInput.class);
	
	private static final long serialVersionUID = -325249064563007342L;

	/**
	 * Created by getTagInput; the OK handler and every clickable label read or extend its text, so
	 * it must exist before any label can be clicked.
	 */
	private AutoCompleteComboBox tagInput;
	private JLabel tagHelp;
	private JLabel chooseTag;
	private JLabel errorLabel;
	private JButton cancelButton;
	private JButton okButton;
	/**
	 * Both checkboxes are created only when more than one element is selected; otherwise they stay
	 * null.
	 */
	private JCheckBox tagElements;
	private JCheckBox tagGroup;
	private JPanel existingTags = null;
	private JPanel otherTags = null;
	private JPanel tagProposals = null;
	private Model itsModel;
	/**
	 * Kept so that showErrorLabel can repaint with the same selection flag.
	 */
	private boolean single;
	/**
	 * When true, the input starts with the current tags, and the flag is also passed on to fTag.
	 */
	private boolean overwrite = false;
	/**
	 * True when no model was given; OK then tags the selection instead of the model.
	 */
	private boolean elementOnly = true;

	public FTaggingInput(Frame parent, Element anElement,
			boolean single, Model model, boolean overwrite) {
		super(parent, true, SeeMeDialog.ICON_INFO, 0);

		if (model != null) {
			itsModel = model;
		  elementOnly = false;
		}
	  else {
	    elementOnly = true;
      // Without a model the dialog works on the project manager's current model, which must exist
      // at this point.
      itsModel = SeeMeContextFactory.getContext()
		    	.getSeeMeProjectManager().getCurrentModel()
			    .getModel();
	  }
		this.single = single;
		this.overwrite = overwrite;
		initGUI();
	}

	/**
	 * Repaints the dialog.
	 * 
	 * @param single True if only a single element is selected.
	 */
	public void repaint(boolean single) {
	  this.single = single;
		repaint();
	}

	/**
	 * Inits the graphical user interface.
	 */
	private void initGUI() {
		// The size is set before the panels are built because they size themselves from
		// getWidth(): with a width of 400, the tag input and the panels get a width of 350.
		setPreferredSize(new Dimension(400, 350));
		setSize(new Dimension(400, 350));
		setLayout(new MigLayout());
		add(getTagLabel(), "wrap");
		add(getTagInput(), "wrap");
		add(getExistingTags(), "wrap");
		add(getOtherTags(), "wrap");
		add(getTagProposals(), "wrap");
		if (itsModel == null) {
			itsModel = SeeMeContextFactory.getContext()
					.getSeeMeProjectManager().getCurrentModel()
					.getModel();
		}
		// The options for tagging each element or the group appear only for a multiple selection.
		if (itsModel.getAllSelectedElements() != null && 
				itsModel.getAllSelectedElements().size() > 1) {		 
		  add(getTagElements(), "wrap");
		  add(getTagGroup(), "wrap");
	  }
		add(getErrorLabel(), "wrap");
		add(getOKButton(), "align left");
		add(getCancelButton(), "align right");

	}

	/**
	 * Inits and return the cancel button.
	 * 
	 * @return The cancel button.
	 */
	private JButton getCancelButton() {
		cancelButton = new JButton();
		cancelButton.setText(SeeMeResourceGrabber.getText("cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				cancelActionPerformed(ae);
			}
		});

		return cancelButton;
	}

	private JButton getOKButton() {
		okButton = new JButton();

		okButton.setText(SeeMeResourceGrabber.getText("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
			  String tagString = tagInput.getText();

				// Empty text is rejected in both modes with the localized error. When the
				// checkboxes exist, their states choose per-element and group tagging; without
				// them each element is tagged and no group is.
				if (elementOnly) {
				  if (tagString != null && !tagString.equalsIgnoreCase("")) {
            if (tagElements != null)
              Tagging.getTagging().fTag(tagString,
                  tagElements.isSelected(), tagGroup.isSelected(), overwrite);
            else
              Tagging.getTagging().fTag(tagString, true, false, overwrite);
            
            // Success ends the dialog through the same handler as the cancel button.
            cancelActionPerformed(ae);
          } else {
            showErrorLabel(SeeMeResourceGrabber.getText(Tagging.class, 
                "tag.error.give.tags") );
          }
        } else {
          // In model mode the text is tagged onto itsModel with the third argument false.
          if (tagString != null && !tagString.equalsIgnoreCase("")) {
            if (tagElements != null)
              Tagging.getTagging().fTag(tagString, itsModel, false, overwrite);
            else
              Tagging.getTagging().fTag(tagString, itsModel, false, overwrite);
            
            LOGGER.debug("Tagging model with tags: " + tagString);
            cancelActionPerformed(ae);
          } else {
            showErrorLabel(SeeMeResourceGrabber.getText(Tagging.class, 
                "tag.error.give.tags"));
          }
				}
			}
		});
		return okButton;
	}

	private JLabel getTagLabel() {
		tagHelp = new JLabel();
		tagHelp.setText(SeeMeResourceGrabber.getText(Tagging.class, "tag.input"));
		tagHelp.setPreferredSize(new Dimension(300, 16));
		return tagHelp;
	}

	private JLabel getChooseLabel() {
		chooseTag = new JLabel();
		chooseTag.setText(SeeMeResourceGrabber.getText(Tagging.class, "tag.as.group.label"));
		chooseTag.setPreferredSize(new Dimension(300, 32));
		return chooseTag;
	}

	private JLabel getErrorLabel() {
		errorLabel = new JLabel();
		errorLabel.setPreferredSize(new Dimension(300, 40));
		errorLabel.setVisible(false);
		return errorLabel;
	}

	/**
	 * Colours the text red, shows the label, then repaints with the stored single flag.
	 */
	private void showErrorLabel(String text) {
		errorLabel.setText(text);
		errorLabel.setForeground(Color.RED);
		errorLabel.setVisible(true);
		repaint(this.single);
	}

	private AutoCompleteComboBox getTagInput() {

		// Proposals are the current model's most connected names followed by the model's tags,
		// with repeats dropped. The merged list is sorted, so completion order is alphabetical.
		List<String> tagProposals = new ArrayList<String>(); 
		ModelStatistics stats = new ModelStatistics();
		List<String> names = stats.getMostConnectedNames(SeeMeContextFactory.
		    getContext().getSeeMeProjectManager().getCurrentModel());
		
		// add names
		for (String name : names) {
		  if (!tagProposals.contains(name))
		    tagProposals.add(name);
		}
		

		// add tags
		List<String> modelTags = Tagging.getTagging().getTagsOfModel();
		for (String modelTag : modelTags) {
		  if (!tagProposals.contains(modelTag))
		    tagProposals.add(modelTag);
		}
		
		Collections.sort(tagProposals);
		
		tagInput = new AutoCompleteComboBox(tagProposals);
		
		if (overwrite) {
			List<String> tags;
			// In element mode, existing tags come from the selection when it has any; otherwise
			// they come from the element returned by itsModel.getCanvasConnector().
			if (elementOnly && Tagging.getTagging().getTagsOfSelection() != null
					&& !Tagging.getTagging().getTagsOfSelection().isEmpty())
				tags = Tagging.getTagging().getTagsOfSelection();
			else if (itsModel != null)
				tags = Tagging.getTagging().getTagsOfElement(
						itsModel.getCanvasConnector());
			else
				tags = Tagging.getTagging().getTagsOfSelection();

			List<String> textTags = new ArrayList<String>();

			for (String tag : tags) {
				// Each distinct tag is appended followed by a space, skipping the localized "none
				// available" placeholder: tags [a, b, a] give "a b ".
				if (!textTags.contains(tag) && !tag.equals(SeeMeResourceGrabber.getText(Tagging.class, "tag.none.available"))) {
					String text = tagInput.getText();
					text += tag + " ";
					tagInput.setText(text);
					textTags.add(tag);
				}
			}
		}
		tagInput.setPreferredSize(new Dimension(getWidth() - 50, 16));

		return tagInput;
	}

	private JCheckBox getTagElements() {
		tagElements = new JCheckBox();
		tagElements.setText(SeeMeResourceGrabber
				.getText(Tagging.class, "tag.each.element"));
		// Defaults to per-element tagging with group tagging off, the same flags the OK handler
		// uses when no checkboxes exist.
		tagElements.setSelected(true);
		tagElements.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		return tagElements;
	}

	private JCheckBox getTagGroup() {
		tagGroup = new JCheckBox();
		tagGroup
				.setText(SeeMeResourceGrabber.getText(Tagging.class, "tag.group"));
		tagGroup.setSelected(false);
		tagGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		return tagGroup;
	}

	private JPanel getExistingTags() {
		if (existingTags == null) {
			existingTags = new JPanel(new FlowLayout(FlowLayout.LEFT));
		}
		existingTags
				.setBorder(new TitledBorder(SeeMeResourceGrabber.getText(
						Tagging.class, "tag.existing.tags")));
		existingTags.setPreferredSize(new Dimension(getWidth() - 50, 40));

		// If the localized "none available" entry appears, it is shown as a plain label and the
		// loop stops, so nothing after it is listed. Tags before it become blue clickable labels.
		List<String> tags = Tagging.getTagging().getTagsOfSelection();

		for (String tag : tags) {
			if (tag
					.equalsIgnoreCase(SeeMeResourceGrabber.getText(Tagging.class,
							"tag.none.available"))) {
				existingTags.add(new JLabel(tag));
				break;
			}
			JLabel clickableLabel = getClickableLabel(tag);
			clickableLabel.setForeground(Color.blue);
			existingTags.add(clickableLabel);
		}
		return existingTags;
	}

	private JPanel getOtherTags() {
		if (otherTags == null) {
			otherTags = new JPanel(new FlowLayout(FlowLayout.LEFT));
		}
		otherTags.setBorder(new TitledBorder(SeeMeResourceGrabber.getText(
				Tagging.class, "tag.other.tags")));
		otherTags.setPreferredSize(new Dimension(getWidth() - 50, 40));

		List<String> tags = Tagging.getTagging().getTagsOfModel();

		// Same placeholder handling as the existing-tags panel, with black labels for the model's
		// tags.
		for (String tag : tags) {
			if (tag.equalsIgnoreCase(SeeMeResourceGrabber.getText(
					Tagging.class, "tag.none.available"))) {
				otherTags.add(new JLabel(tag));
				break;
			}
			JLabel clickableLabel = getClickableLabel(tag);
			clickableLabel.setForeground(Color.BLACK);
			otherTags.add(clickableLabel);
		}
		return otherTags;
	}

	private JPanel getTagProposals() {
	  if (tagProposals == null){
	    tagProposals = new JPanel(new FlowLayout(FlowLayout.LEFT));
	  }
	  tagProposals.setBorder(new TitledBorder(SeeMeResourceGrabber.getText(
        Tagging.class, "tag.proposals")));
	  tagProposals.setSize(new Dimension(getWidth() - 50, 60));
	  tagProposals.setPreferredSize(new Dimension(getWidth() - 50, 60));
	  tagProposals.setAlignmentX(LEFT_ALIGNMENT);
	  
	  ModelStatistics stats = new ModelStatistics();
	  
	  // Proposals here are computed again from the project manager's current model, not from
	  // itsModel.
	  List<String> tags = stats.getMostConnectedNames(SeeMeContextFactory.getContext().getSeeMeProjectManager().getCurrentModel());
	  
	  int i = 0;
	  for (String tag : tags) {
	    
	    if (tag
          .equalsIgnoreCase(SeeMeResourceGrabber.getText(Tagging.class,
              "tag.none.available"))) {
        tagProposals.add(new JLabel(tag));
        break;
      }
      JLabel clickableLabel = getClickableLabel(tag);
      clickableLabel.setForeground(Color.RED);
      
      // Only the first six proposals are added; later ones are still iterated, and their labels
      // are created but not shown.
      if (i < 6)
        tagProposals.add(clickableLabel);
      
      i++;
	  }
	  
	  tagProposals.setVisible(true);
	  
	  return tagProposals;
	}
	
	private JLabel getClickableLabel(String content) {
		final JLabel label = new JLabel();
		label.setText(content);
		label.addMouseListener(new MouseListener() {

			// A click appends a space and the label text, so input "a" becomes "a b" after
			// clicking "b". No other mouse event has any effect.
			public void mouseClicked(MouseEvent e) {
				String tags = tagInput.getText();
				tags += " ";
				tags += label.getText();
				tagInput.setText(tags);
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

		});
		return label;
	}

}
