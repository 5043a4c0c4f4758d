/*
 * Builds a dialog for managing tag categories and the tags inside them, with a category combo box
 * at the top, a tag list with category and tag edit panels in the centre, and OK/close buttons at
 * the bottom. Every button handler writes its change straight through TaggingUtils and the shared
 * Tagging.getTagging() instance, then rebuilds the tag list model from the key set of the affected
 * category's map. The combo box items are kept in step with Tagging's category names by hand with
 * addItem and removeItem. The centre panel is built before the top panel because the top panel's
 * setup writes into the categoryName field created there.
 */
package tordalor.tagging.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

import plugins.Tagging;

import seeme.gui.SeeMeDialog;
import seeme.gui.SeeMeResourceGrabber;

import tordalor.tagging.ui.input.TaggingUtils;

public class TaggingDialog extends SeeMeDialog {
	private static final long serialVersionUID = 6795593854849527437L;
	private JPanel category;
	private JPanel categoryPanel;
	/**
	 * Serves as the input for adding and removing categories, and is overwritten with the chosen
	 * category whenever the combo box fires.
	 */
	private JTextField categoryName;
	private JPanel catLab;
	private JLabel categoryLabel;
	private JPanel spacer;
	private JPanel lowerButtonPanel;
	/**
	 * Tag actions use this combo box's selected item as their category rather than Tagging's
	 * selected category, so the two may differ.
	 */
	private JComboBox categoryChooser;
	private JPanel catsLabel;
	private JPanel editTagPanel;
	private JPanel addEditPanel;
	/**
	 * Shows only the keys of a category's Map<String, String>; the values are never displayed.
	 */
	private JList tagList;
	private JPanel editPanel;
	private JPanel categoriesHolder;
	private JPanel chooserPanel;
	private JButton editCategories;
	private JPanel addTagHolder;
	private JTextField addTagName;
	private JButton addTag;
	private JPanel editTagHolder;
	private JTextField editTagName;
	private JButton deleteTag;
	private JButton editTag;
	private JPanel deleteTagHolder;
	private JButton okButton;
	private JButton closeButton;
	private JLabel categoriesLabel;
	private JButton addCategories;
	private JButton removeCategory;

	private static final Logger LOGGER = Logger
			.getLogger(TaggingDialog.class);

	public TaggingDialog(Frame parent) {
		super(parent, true, SeeMeDialog.ICON_INFO, 0);

		// The whole widget tree is built here, so every field is set once the constructor returns
		// unless initGUI fails and logs.
		initGUI();
	}

	private void initGUI() {
		try {
			this.setPreferredSize(new Dimension(565, 410));
			BorderLayout thisLayout = new BorderLayout();
			getContentPane().setLayout(thisLayout);
			{
				this.setSize(565, 410);
				editTagPanel = new JPanel();
				getContentPane().add(editTagPanel, BorderLayout.CENTER);
				{
					tagList = new JList();
					editTagPanel.add(tagList);
					// Filled from Tagging's selected category before the combo box exists, so the
					// list first shows that category's tags.
					initTagList();
					tagList.setPreferredSize(new java.awt.Dimension(227, 244));
					tagList.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
					// Copies the selected tag into editTagName so it can be renamed; editTagName
					// is assigned further down in initGUI, which is fine because this listener
					// only runs on a later user selection.
					tagList.addListSelectionListener(new ListSelectionListener() {

						@Override
						public void valueChanged(final ListSelectionEvent lse) {
							final String selected = (String) tagList.getSelectedValue();
							editTagName.setText(selected);
						}
					});
				}
				{
					editPanel = new JPanel();
					editTagPanel.add(editPanel);
					editPanel.setPreferredSize(new java.awt.Dimension(266, 255));
					{
						categoriesHolder = new JPanel();
						editPanel.add(categoriesHolder);
						
						FlowLayout categoriesHolderLayout = new FlowLayout();
						categoriesHolder.setLayout(categoriesHolderLayout);
						categoriesHolder.setPreferredSize(new java.awt.Dimension(214, 82));
						categoriesHolder.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
						{
							catsLabel = new JPanel();
							BorderLayout catsLabelLayout = new BorderLayout();
							catsLabel.setLayout(catsLabelLayout);
							categoriesHolder.add(catsLabel);
							catsLabel.setBounds(-105, 7, 189, 21);
							{
								categoriesLabel = new JLabel();
								catsLabel.add(categoriesLabel, BorderLayout.WEST);
								categoriesLabel.setText(SeeMeResourceGrabber.getText(Tagging.class, "tag.categories"));
								categoriesLabel.setPreferredSize(new java.awt.Dimension(196, 12));
							}
						}
						{
							
							categoryName = new JTextField();
							categoriesHolder.add(categoryName);
							categoryName.setPreferredSize(new java.awt.Dimension(194, 20));
						}
						{
							addEditPanel = new JPanel();
							FlowLayout addEditLayout = new FlowLayout();
							addEditPanel.setLayout(addEditLayout);
							categoriesHolder.add(addEditPanel);
							addEditPanel.setPreferredSize(new java.awt.Dimension(210, 30));
							{
								addCategories = new JButton();
								addEditPanel.add(addCategories);
								addCategories.setText(SeeMeResourceGrabber.getText(Tagging.class, "tag.add"));
								addCategories.setPreferredSize(new java.awt.Dimension(66, 23));
								// Adds a category only when the exact name (case-sensitive
								// List.contains) is not already known. It then creates it,
								// registers the name, makes it Tagging's selection, and adds it to
								// the combo box.
								addCategories.addActionListener(new ActionListener() {
							
									@Override
									public void actionPerformed(final ActionEvent arg0) {
										String name = categoryName.getText();
										if(!Tagging.getTagging().getCategoryNames().contains(name)){
											TaggingUtils.createCategory(name);
											Tagging.getTagging().addCategoryName(categoryName.getText());
											Tagging.getTagging().setCategory(name);
											categoryChooser.addItem(name);
											// setSelectedItem fires the combo box's action
											// listener (standard JComboBox behaviour), which
											// already refills categoryName and the tag list;
											// initTagList then rebuilds the list again from
											// Tagging's selection.
											categoryChooser.setSelectedItem(Tagging.getTagging().getSelectedCategory());
											initTagList();
										}
									}
								});
							}
							{
								editCategories = new JButton();
								addEditPanel.add(editCategories);
								editCategories.setText(SeeMeResourceGrabber.getText(Tagging.class, "tag.edit"));
								editCategories.setVisible(false);
							}
							{
								removeCategory = new JButton();
								addEditPanel.add(removeCategory);
								removeCategory.setText(SeeMeResourceGrabber.getText(Tagging.class, "tag.remove"));
								removeCategory.addActionListener(new ActionListener(){

									@Override
									public void actionPerformed(ActionEvent arg0) {
										// The DEFAULT category can never be removed. Otherwise the
										// name is dropped from storage, the name list and the
										// combo box, and selection falls back to DEFAULT, so the
										// list then shows DEFAULT's tags.
										if(!categoryName.getText().equals(TaggingUtils.DEFAULT)){
											TaggingUtils.removeCategory(categoryName.getText());
											Tagging.getTagging().removeCategoryName(categoryName.getText());
											categoryChooser.removeItem(categoryName.getText());
											Tagging.getTagging().setCategory(TaggingUtils.DEFAULT);
											categoryChooser.setSelectedItem(Tagging.getTagging().getSelectedCategory());
											initTagList();
										}
									}
								});
							}
							
						}
					}
					{
						addTagHolder = new JPanel();
						editPanel.add(addTagHolder);
						addTagHolder.setPreferredSize(new java.awt.Dimension(214, 55));
						addTagHolder.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
						{
							addTagName = new JTextField();
							addTagHolder.add(addTagName);
							addTagName.setText("");
							addTagName.setPreferredSize(new java.awt.Dimension(194, 20));
						}
						{
							addTag = new JButton();
							addTagHolder.add(addTag);
							addTag.setText(SeeMeResourceGrabber.getText(Tagging.class, "tag.add.tag"));
							addTag.setPreferredSize(new java.awt.Dimension(85, 23));
							addTag.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(final ActionEvent arg0) {
									// For example, typing "red" with category "colors" chosen adds
									// "red" to that category's map, refreshes it, and reloads the
									// list from "colors".
									final String newTag = addTagName.getText();
									final String curCat = (String) categoryChooser.getSelectedItem();
									TaggingUtils.addTag2Map(curCat, newTag);
									TaggingUtils.refreshMap(curCat);
									final String selCat = Tagging.getTagging().getSelectedCategory();
									// setCategory is called again only when the edited category is
									// the one Tagging has selected (compared ignoring case);
									// another category is only refreshed in the map.
									if(curCat.equalsIgnoreCase(selCat)){
										Tagging.getTagging().setCategory(curCat);
									}
									initTagList(curCat);
								}
							});
						}
					}	
						editTagHolder = new JPanel();
						editPanel.add(editTagHolder);
						editTagHolder.setPreferredSize(new java.awt.Dimension(214, 59));
						editTagHolder.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
						{
							editTagName = new JTextField();
							editTagHolder.add(editTagName);
							editTagName.setText("editTagName");
							editTagName.setPreferredSize(new java.awt.Dimension(190, 20));
						}
						{
							editTag = new JButton();
							editTagHolder.add(editTag);
							editTag.setText(SeeMeResourceGrabber.getText(Tagging.class, "tag.edit.tag"));
							editTag.setPreferredSize(new java.awt.Dimension(88, 23));
							editTag.addActionListener(new ActionListener() {

								@Override
								public void actionPerformed(ActionEvent arg0) {
									// The old tag comes from the list selection and the new name
									// from editTagName. The selection listener keeps the two in
									// step until the user types.
									String oldTag = (String) tagList.getSelectedValue();
									String newTag = editTagName.getText();
									String curCat = (String) categoryChooser.getSelectedItem();
									// After the replace, the same refresh, conditional setCategory
									// and reload sequence as adding a tag keeps the list and
									// Tagging's selection current.
									TaggingUtils.replaceTag(curCat, oldTag, newTag);
									TaggingUtils.refreshMap(curCat);
									String taggingCat = Tagging.getTagging().getSelectedCategory();
									if(taggingCat.equalsIgnoreCase(curCat)){
										Tagging.getTagging().setCategory(curCat);
									}
									initTagList(curCat);
								}
							});
						}
					
						deleteTagHolder = new JPanel();
						editPanel.add(deleteTagHolder);
						deleteTagHolder.setPreferredSize(new java.awt.Dimension(214, 35));
						deleteTagHolder.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
						{
							deleteTag = new JButton();
							deleteTagHolder.add(deleteTag);
							deleteTag.setText(SeeMeResourceGrabber.getText(Tagging.class, "tag.remove.tag"));
							deleteTag.addActionListener(new ActionListener() {

								@Override
								public void actionPerformed(ActionEvent arg0) {
									// Deletes the tag selected in the list from the combo box's
									// category, then follows the same refresh and reload steps as
									// the other tag actions.
									String curCat = (String) categoryChooser.getSelectedItem();
									String curTag = (String) tagList.getSelectedValue();
									TaggingUtils.removeTagFromMap(curCat, curTag);
									TaggingUtils.refreshMap(curCat);
									String taggingCat = Tagging.getTagging().getSelectedCategory();
									if(curCat.equalsIgnoreCase(taggingCat)){
										Tagging.getTagging().setCategory(curCat);
									}
									initTagList(curCat);
								}
							});
						}
					
				}
			}
			{
				categoryPanel = new JPanel();
				this.getContentPane().add(categoryPanel, BorderLayout.NORTH);
				FlowLayout categoryPanelLayout = new FlowLayout();
				categoryPanel.setLayout(categoryPanelLayout);
				categoryPanel.setPreferredSize(new java.awt.Dimension(557, 75));
				{
					category = new JPanel();
					categoryPanel.add(category);
					BoxLayout categoryLayout = new BoxLayout(category,
							javax.swing.BoxLayout.Y_AXIS);
					category.setLayout(categoryLayout);
					category.setPreferredSize(new java.awt.Dimension(229, 41));
					{
						catLab = new JPanel();
						BorderLayout catLabLayout = new BorderLayout();
						catLab.setLayout(catLabLayout);
						category.add(catLab);
						{
							categoryLabel = new JLabel();
							catLab.add(categoryLabel, BorderLayout.CENTER);
							categoryLabel.setText(SeeMeResourceGrabber.getText(Tagging.class, "tag.category"));
							categoryLabel.setPreferredSize(new java.awt.Dimension(180, 19));
						}
					}
					{
						chooserPanel = new JPanel();
						category.add(chooserPanel);
						BorderLayout chooserPanelLayout = new BorderLayout();
						chooserPanel.setLayout(chooserPanelLayout);

						// The combo box model is built from a snapshot array of the names, so
						// later changes to Tagging's list are not seen here; the handlers above
						// mirror them with addItem and removeItem.
						List<String> catVector = Tagging.getTagging().getCategoryNames();
						ComboBoxModel categoryChooserModel = new DefaultComboBoxModel(catVector.toArray());
						categoryChooser = new JComboBox();
						chooserPanel.add(categoryChooser, BorderLayout.WEST);
						categoryChooser.setModel(categoryChooserModel);
						if(catVector.get(0) != null){
							// categoryName was already created in the centre panel block above,
							// which is why that block has to run first.
							categoryName.setText(Tagging.getTagging().getSelectedCategory());
						}
						// This happens before the action listener below is registered, so the
						// initial selection does not trigger a reload.
						categoryChooser.setSelectedItem(Tagging.getTagging().getSelectedCategory());
						categoryChooser.setPreferredSize(new java.awt.Dimension(126, 21));
						categoryChooser.addActionListener(new ActionListener(){

							@Override
							public void actionPerformed(ActionEvent e) {
								String category = (String) categoryChooser.getSelectedItem();
								categoryName.setText(category);
								LOGGER.debug("SelItem: " + category);
								Map<String, String> tags = Tagging.getTagging().getCategory(category);
								Set<String> keys = tags.keySet();
								Iterator<String> iter = keys.iterator();
								Vector<String> tagVector = new Vector<String>();
								while(iter.hasNext()){
									String tag = iter.next();
									LOGGER.debug("Adding tag: " + tag);
									tagVector.add(tag);
								}
								// DefaultComboBoxModel also implements ListModel, so it can back
								// the JList directly.
								tagList.setModel(new DefaultComboBoxModel(tagVector));
								tagList.repaint();
								repaint();
							}	
						});
					}
				}
				{
					spacer = new JPanel();
					categoryPanel.add(spacer);
					spacer.setPreferredSize(new java.awt.Dimension(261, 40));
				}
			}
			{
				lowerButtonPanel = new JPanel();
				this.getContentPane().add(lowerButtonPanel,
						BorderLayout.SOUTH);
				GridBagLayout lowerButtonPanelLayout = new GridBagLayout();
				// Four rows and four columns. The OK button sits in column 0 and the close button
				// in column 3, each spanning three rows.
				lowerButtonPanelLayout.rowWeights = new double[] { 0.1, 0.1,
						0.1, 0.1 };
				lowerButtonPanelLayout.rowHeights = new int[] { 7, 7, 7, 7 };
				lowerButtonPanelLayout.columnWeights = new double[] { 0.0, 0.1,
						0.1, 0.1 };
				lowerButtonPanelLayout.columnWidths = new int[] { 118, 7, 7, 7 };
				lowerButtonPanel.setLayout(lowerButtonPanelLayout);
				lowerButtonPanel.setPreferredSize(new java.awt.Dimension(557,
						27));
				{
					closeButton = new JButton();
					// Anchored east with a 55-pixel right inset, which pulls it in from the
					// dialog's right edge.
					lowerButtonPanel.add(closeButton, new GridBagConstraints(3,
							0, 1, 3, 0.0, 0.0, GridBagConstraints.EAST,
							GridBagConstraints.NONE, new Insets(0, 0, 0, 55),
							0, 0));
					closeButton.setText(SeeMeResourceGrabber.getText("cancel"));
					closeButton.setPreferredSize(new java.awt.Dimension(73, 23));
					closeButton.addActionListener(new ActionListener() {

						public void actionPerformed(final ActionEvent ae) {
							cancelActionPerformed(ae);
						}
					});
				}
				{
					okButton = new JButton();
					lowerButtonPanel.add(okButton, new GridBagConstraints(0, 0,
							1, 3, 0.0, 0.0, GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(0, 27, 0, 0),
							0, 0));
					okButton.setText(SeeMeResourceGrabber.getText("OK"));
					// Runs the same cancelActionPerformed as the close button. Each edit handler
					// has already written its change, so the dialog holds nothing further to
					// apply.
					okButton.addActionListener(new ActionListener() {

						public void actionPerformed(final ActionEvent ae) {
							cancelActionPerformed(ae);
						}

					});
				}
			}

		} catch (Exception e) {
			// Any exception during construction is only logged, leaving the dialog partly built.
			LOGGER.error(e, e);
		}
	}
	
	
	/**
	 * Same as initTagList(String) applied to Tagging's currently selected category. List order
	 * follows the map's key set iteration.
	 */
	private void initTagList(){
		Map<String, String> tags = Tagging.getTagging().getCategory(Tagging.getTagging().getSelectedCategory());
	
		Set<String> tagKeys = tags.keySet();
		Vector<String> tagVector = new Vector<String>();
		Iterator<String> iter = tagKeys.iterator();
		while(iter.hasNext()){
			String tag = iter.next();
			tagVector.add(tag);
		}
		ListModel tagListModel = new DefaultComboBoxModel(tagVector);
		tagList.setModel(tagListModel);
	}
	
	/**
	 * Replaces the list model with a fresh one holding cat's tag keys. An empty map gives an empty
	 * list.
	 */
	private void initTagList(String cat){
		Map<String, String> tags = Tagging.getTagging().getCategory(cat);
	
		Set<String> tagKeys = tags.keySet();
		Vector<String> tagVector = new Vector<String>();
		Iterator<String> iter = tagKeys.iterator();
		while(iter.hasNext()){
			String tag = iter.next();
			tagVector.add(tag);
		}
		ListModel tagListModel = new DefaultComboBoxModel(tagVector);
		tagList.setModel(tagListModel);
	}
}
