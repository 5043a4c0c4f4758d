package tordalor.tagging.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import plugins.Tagging;

import seeme.gui.SeeMeDialog;
import seeme.gui.SeeMeResourceGrabber;
import seeme.model.structure.snapshotable.SnapshotManager;
import seeme.system.SeeMeContextFactory;

/**
 * Dialogue for building a view of the current model from a set of tags.
 */

public class TagViewDialogue extends SeeMeDialog {

  private static final long serialVersionUID = 6949450226308205440L;
  private static final Logger LOGGER = Logger.getLogger(TagViewDialogue.class);

  JButton newView;
  JButton newTagOK;
  JButton existingTagOK;
  JButton existingTagDelete;
  JButton okButton;
  JButton cancelButton;
  JLabel chooseView;
  JLabel newTagName;
  JLabel existingTagName;
  JLabel removeTag;

  JComboBox existingViews;
  JComboBox existingTags;
  JComboBox allTags;
  JPanel tagsOfView;

  JTextField newViewInput;
  JTextField newTag;

  ButtonGroup tagLogics;
  JPanel logicButtons;
  JRadioButton and;
  JRadioButton or;

  Dimension buttonDimension = new Dimension(50, 16);
  Dimension labelDimension = new Dimension(100, 16);
  Dimension inputDimension = new Dimension(200, 16);

  // String which shows the tag the user selected to be added
  String toAdd;
  // String which shows the tag the user selected to be deleted
  String toDelete;

  /*
   * Maps the Strings with JLabels of the tags so it is easy to delte the
   * particular tags if the user clicks the remove Button
   */
  HashMap<String, JLabel> tagLabel = new HashMap<>();

  /**
   * Leaves the dialogue empty: init is not called, so no components are built, the fields stay
   * null and no handlers are registered.
   */
  protected TagViewDialogue(final Dialog parent, final boolean modal, final Icon icon, final int deco) {
    super(parent, modal, icon, deco);
  }

  /**
   * The dialogue is modal. The view and tag lists are read from the current model here, at
   * construction, so a current model must be open before this is called.
   */
  public TagViewDialogue(final Frame parent) {
    super(parent, true, SeeMeDialog.ICON_INFO, 0);
    init();
  }

  /**
   * Each "wrap" ends a MigLayout row, so the order of the add calls sets the rows: new view,
   * choose view, tag panel with logic, new tag, existing tag, remove tag, then OK and Cancel.
   */
  private void init() {

    this.setTitle(SeeMeResourceGrabber.getText(Tagging.class, "tag.view.dialogue"));
    this.setLayout(new MigLayout());
    this.setSize(new Dimension(500, 350));
    this.add(getNewView());
    this.add(getNewViewInput(), "wrap");
    this.add(getChooseView());
    this.add(getExistingViews(), "wrap");
    this.add(getTagsOfView());
    this.add(getTagLogics(), "wrap");
    this.add(getNewTagName());
    this.add(getNewTagField());
    this.add(getNewTagOK(), "wrap");
    this.add(getExistingTagName());
    this.add(getAllTags());
    this.add(getExistingTagOK(), "wrap");
    this.add(getRemoveTag());
    this.add(getExistingTags());
    this.add(getExistingTagDelete(), "wrap");
    this.add(getOkButton());
    this.add(getCancelButton());
  }

  /*
   * returns the button with label new view. This buton is for adding the new
   * View the user entered in the text field
   */
  private JButton getNewView() {

    newView = new JButton(SeeMeResourceGrabber.getText(Tagging.class, "tag.new.view"));
    newView.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        // Empty or whitespace-only names are ignored. The untrimmed text is what gets added.
        if (newViewInput.getText() != null && !newViewInput.getText().trim().isEmpty()) {
          existingViews.addItem(newViewInput.getText());
          // Selecting the new name makes it the view name the OK button passes on.
          existingViews.setSelectedItem(newViewInput.getText());
        }
      }
    });

    newView.setPreferredSize(this.buttonDimension);
    newView.setVisible(true);
    return newView;
  }

  /*
   * returns the add button. This buton is for adding the new tag the
   * user entered in the text field to the tags which should be displayed
   */
  private JButton getNewTagOK() {

    newTagOK = new JButton(SeeMeResourceGrabber.getText(Tagging.class, "tag.view.add"));
    newTagOK.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        if (newTag.getText() != null) {
          // Splits on single spaces only, so "a  b a" gives ["a", "", "b", "a"]. The empty piece
          // and the repeated "a" are skipped, which adds a and b.
          String[] tags = newTag.getText().split(" ");
          for (String tag : tags) {
            // tagLabel is the record of chosen tags. Checking it keeps the label panel, the
            // existingTags combo and the map in step, with no tag shown twice.
            if (tag.isEmpty() || tagLabel.containsKey(tag)) continue;
            JLabel label = new JLabel(tag);
            tagsOfView.add(label);
            existingTags.addItem(tag);
            tagLabel.put(tag, label);
          }
        }
      }
    });

    newTagOK.setPreferredSize(this.buttonDimension);
    newTagOK.setVisible(true);
    return newTagOK;
  }

  /*
   * returns the add button. This buton is for adding the tag the user
   * selected from the list of all tags to the tags which should be displayed
   */
  private JButton getExistingTagOK() {

    existingTagOK = new JButton(SeeMeResourceGrabber.getText(Tagging.class, "tag.view.add"));
    existingTagOK.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        // toAdd is null when the model has no tags, so nothing is added.
        if (toAdd != null && !tagLabel.containsKey(toAdd)) {
          JLabel label = new JLabel(toAdd);
          tagsOfView.add(label);
          tagLabel.put(toAdd, label);
          existingTags.addItem(toAdd);
        }
      }
    });

    existingTagOK.setPreferredSize(this.buttonDimension);
    existingTagOK.setVisible(true);
    return existingTagOK;
  }

  /*
   * returns the remove button. This buton is for deleting the tag
   * from the tags which should be displayed
   */
  private JButton getExistingTagDelete() {

    existingTagDelete = new JButton(SeeMeResourceGrabber.getText(Tagging.class, "tag.view.remove"));
    existingTagDelete.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        // getSelectedItem returns null when the combo is empty.
        String delTag = (String) existingTags.getSelectedItem();
        if (delTag != null && !delTag.equals("")) {
          JLabel label = tagLabel.get(delTag);
          if (label != null) {
            // The tag is removed from the panel, the map and the combo together, keeping all three
            // in step. A container does not lay itself out again after remove, so revalidate and
            // repaint follow.
            tagsOfView.remove(label);
            tagLabel.remove(delTag);
            existingTags.removeItem(delTag);
            tagsOfView.revalidate();
            tagsOfView.repaint();
          }
        }
      }
    });

    existingTagDelete.setPreferredSize(this.buttonDimension);
    existingTagDelete.setVisible(true);
    return existingTagDelete;
  }

  /*
   * returns JLabel with the label choose a view
   */
  private JLabel getChooseView() {
    chooseView = new JLabel(SeeMeResourceGrabber.getText(Tagging.class, "tag.choose.view"));
    chooseView.setPreferredSize(this.labelDimension);
    chooseView.setVisible(true);
    return chooseView;
  }

  /*
   * returns JLabel with the label new tag
   */
  private JLabel getNewTagName() {
    newTagName = new JLabel(SeeMeResourceGrabber.getText(Tagging.class, "tag.view.new.tag"));
    newTagName.setPreferredSize(this.labelDimension);
    newTagName.setVisible(true);
    return newTagName;
  }

  /*
   * returns JLabel with the label existing tag
   */
  private JLabel getExistingTagName() {
    existingTagName = new JLabel(SeeMeResourceGrabber.getText(Tagging.class, "tag.view.existing.tag"));
    existingTagName.setPreferredSize(this.labelDimension);
    existingTagName.setVisible(true);
    return existingTagName;
  }

  /*
   * returns JLabel with the label remove tag
   */
  private JLabel getRemoveTag() {
    removeTag = new JLabel(SeeMeResourceGrabber.getText(Tagging.class, "tag.view.remove.tag"));
    removeTag.setPreferredSize(this.labelDimension);
    removeTag.setVisible(true);
    return removeTag;
  }

  /*
   * returns a combo box which includes a list of all Snapshots of the model.
   */
  private JComboBox getExistingViews() {
    existingViews = new JComboBox();
    SnapshotManager sMan = SeeMeContextFactory.getContext().getSeeMeProjectManager().getCurrentModel().getModel()
        .getSnapshotManager();
    // Snapshot names are read once. Snapshots created while the dialogue is open are not listed.
    List<String> snapshots = sMan.getAllSnapshotsSorted();
    for (String snapshot : snapshots) {
      LOGGER.debug("Snap: " + snapshot);
      existingViews.addItem(snapshot);
    }
    existingViews.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
      }
    });
    existingViews.setPreferredSize(this.inputDimension);
    existingViews.setVisible(true);
    return existingViews;
  }

  /*
   * returns a combo box which includes a list of which is empty for the
   * beginning
   */
  private JComboBox getExistingTags() {

    existingTags = new JComboBox();

    existingTags.setPreferredSize(this.inputDimension);
    existingTags.setVisible(true);
    return existingTags;
  }

  /*
   * returns a combo box which includes a list of all tags which exist in the
   * model
   */
  private JComboBox getAllTags() {

    // Duplicates are dropped while keeping first-seen order. The Vector feeds the
    // JComboBox(Vector) constructor.
    Vector<String> tags = new Vector<>();
    for (String tag : Tagging.getTagging().getTagsOfModel()) {
      if (!tags.contains(tag)) {
        tags.add(tag);
      }
    }

    allTags = new JComboBox(tags);
    // the first tag is shown as chosen before any choice is made
    toAdd = (String) allTags.getSelectedItem();
    allTags.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        toAdd = (String) allTags.getSelectedItem();
      }
    });
    allTags.setPreferredSize(this.inputDimension);
    allTags.setVisible(true);
    return allTags;
  }

  /*
   * returns a panel which includes all tags which will be part of the selection
   * produced by the tagging
   */
  private JPanel getTagsOfView() {

    tagsOfView = new JPanel();

    tagsOfView.setBorder(new TitledBorder(SeeMeResourceGrabber.getText(Tagging.class, "tag.view.tags")));

    // Preferred and maximum are both 300x150, so the panel does not grow as tags are added.
    tagsOfView.setPreferredSize(new Dimension(300, 150));
    tagsOfView.setMaximumSize(new Dimension(300, 150));
    return tagsOfView;
  }

  /*
   * returns the text field in which user can enter the tag he wants to add to
   * the displayed tags
   */
  private JTextField getNewTagField() {

    newTag = new JTextField();
    newTag.setBorder(new TitledBorder(SeeMeResourceGrabber.getText(Tagging.class, "tag.input")));
    newTag.setPreferredSize(this.inputDimension);
    return newTag;
  }

  /*
   * returns the text field in which user can enter the name of the new view
   * he/she wants to create
   */
  private JTextField getNewViewInput() {

    newViewInput = new JTextField();
    newViewInput.setPreferredSize(this.inputDimension);
    return newViewInput;
  }

  /** Creates the OK button, which creates the view from the chosen tags. */
  private JButton getOkButton() {

    okButton = new JButton(SeeMeResourceGrabber.getText("OK"));
    okButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        // This is null when no view exists and none was entered.
        String name = (String) existingViews.getSelectedItem();
        List<String> tags = new ArrayList<>();
        // HashMap iteration order is not insertion order, so the list is not in the order the tags
        // were added.
        Set<Map.Entry<String, JLabel>> entries = tagLabel.entrySet();
        for (Map.Entry<String, JLabel> entry : entries) {
          String key = entry.getKey();
          tags.add(key);
        }
        // true means AND. The ButtonGroup keeps exactly one button selected, so false means OR.
        Tagging.getTagging().createView(tags, name, and.isSelected());
        SeeMeContextFactory.getContext().getSeeMeProjectManager().getCurrentModel().getModel().repaint();
        // Closes the dialogue only after the view is created and the model repainted.
        cancelActionPerformed(e);
      }
    });
    okButton.setPreferredSize(new Dimension(60, 20));
    return okButton;
  }

  /** Creates a Cancel button */
  private JButton getCancelButton() {

    cancelButton = new JButton(SeeMeResourceGrabber.getText("cancel"));
    cancelButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        cancelActionPerformed(e);
      }
    });
    cancelButton.setPreferredSize(new Dimension(60, 20));
    return cancelButton;
  }

  /*
   * returns a JPanel which includes the radio buttons for choosing the logic
   * operator you want between your tags
   */
  private JPanel getTagLogics() {

    logicButtons = new JPanel();
    logicButtons.setLayout(new MigLayout());

    tagLogics = new ButtonGroup();
    and = new JRadioButton(SeeMeResourceGrabber.getText(Tagging.class, "tag.and.operator"));
    // AND is the default until the user picks OR.
    and.setSelected(true);
    or = new JRadioButton(SeeMeResourceGrabber.getText(Tagging.class, "tag.or.operator"));

    tagLogics.add(and);
    tagLogics.add(or);

    logicButtons.add(and, "wrap");
    logicButtons.add(or);
    return logicButtons;
  }
}
