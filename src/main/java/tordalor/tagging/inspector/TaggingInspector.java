/*
 * Builds and refreshes the Swing panel that shows tags for the current model in the tagging
 * inspector. init() fills inspectorBody from top to bottom: a weighted tag cloud with a sort
 * chooser, the tags of the current selection with an autocomplete input, a table of snapshots with
 * their tags, a list of groups, and a panel of proposed tags. Tag labels are sized by how often
 * each tag occurs, and clicking a label adds or removes it from the shared searchTags string,
 * which is then passed to Tagging for highlighting. The sort code, the searchTags string and the
 * rebuilt panel fields are shared between the builders and the listeners. init() must run before
 * any refresh method, because the refresh methods locate and replace panels that init() created.
 */
package tordalor.tagging.inspector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import plugins.Tagging;

import seeme.gui.SeeMeResourceGrabber;
import seeme.gui.inspector.AbstractInspector;
import seeme.model.structure.CanvasConnector;
import seeme.model.structure.Model;
import seeme.model.structure.extensible.ElementExtension;
import seeme.plugin.PlugInException;
import seeme.plugin.proxies.plugins_K2Webservice;
import seeme.system.SeeMeContextFactory;

import tordalor.tagging.proposals.ModelStatistics;
import tordalor.tagging.ui.input.AutoCompleteComboBox;
import tordalor.tagging.ui.input.AutoCompleteTextField;

/**
 * Inspector for the tagging plugin in TordaLor.
 */
public class TaggingInspector extends AbstractInspector {

	/** LOGGER for this class. */
	private static final Logger LOGGER = Logger
			.getLogger(TaggingInspector.class);

	/** serialVersionUID. */
	private static final long serialVersionUID = -4808008704382739366L;

	/**
	 * Shared by every inspector instance and set by refreshK2WebService; null means the web
	 * service could not be reached, so callers fall back to the model's own tags.
	 */
	private static plugins_K2Webservice k2ws = null;

	private JPanel modelTags;

	/**
	 * Sort code for ordering by count; getModelTags also treats 0 as ordering by count.
	 */
	private static final int sortByNumber = 1;

	/**
	 * Sort code for alphabetical ordering.
	 */
	private static final int sortByAlphabet = 2;

	private JPanel modelTagHolder;

	private JPanel selectedTags;

	private JPanel selTags;

	private JScrollPane tagPane;

	private JComboBox sortChoice;

	/**
	 * Holds the last sort code used: 0 at first, then 1 or 2 once set by getModelTags or
	 * setSortChoice; getSortChoice reads it to preselect the combo entry, and refreshSelectedTags
	 * reads it to order the selection tags.
	 */
	private int sortChoiceInt = 0;

	private AutoCompleteTextField selectionTagInput;

	private AutoCompleteComboBox selectionTagBox;

	/**
	 * The two combo box entries; setSortChoice maps a selected entry back to a sort code by
	 * comparing the text without regard to case.
	 */
	private final String CHOICE_NUMBER = SeeMeResourceGrabber.getText(Tagging.class, "tag.sort.number");

	private final String CHOICE_ALPHABET = SeeMeResourceGrabber.getText(Tagging.class, "tag.sort.alphabet");

	/**
	 * Tags the user has toggled on by clicking labels, with a space after each, for example "a b
	 * "; it is rebuilt on every click and handed to highlightTaggedElements.
	 */
	private String searchTags = "";

	private int maxTags = 1;

	/**
	 * Asks the plug-in manager for a proxy only when there is none yet or the current one is not
	 * started; on a PlugInException the field is set back to null so the next call tries again.
	 */
	private static void refreshK2WebService() {
		if (k2ws == null || !k2ws.isStarted()) {
			try {
				k2ws = (plugins_K2Webservice) SeeMeContextFactory.getContext()
						.getPlugInManager().getPlugInProxy(
								plugins_K2Webservice.class);
			} catch (PlugInException e) {
				k2ws = null;
				LOGGER.debug("PlugIn 'plugins.K2WebService' nicht per Proxy erreichbar.");
			}
		}
	}

	@Override
	public void initInspector() {
		LOGGER.debug("Initing Inspector");
		// The title comes from the plugin's resource texts, so it follows the same language as the
		// other labels.
		title = SeeMeResourceGrabber.getText(Tagging.class, "tag.inspector");
		inspectorBody.setPreferredSize(new Dimension(100, 700));
		this.setBackground(Color.WHITE);
	}

	/**
	 * Rebuilds the whole inspector body; the order of the add calls gives the vertical order, and
	 * setTagProposals appends its panel last. Every panel takes its width from
	 * inspectorBody.getWidth() at the moment it is built.
	 */
	public void init() {

		LOGGER.debug("Init");
		inspectorBody.removeAll();

		inspectorBody.add(getModelTags(0), "wrap");

		selTags = getSelectedTags(0);
		inspectorBody.add(selTags, "wrap");

		inspectorBody.add(getSnapshotTags(), "wrap");

		inspectorBody.add(getGroupPanel(), "wrap");

		ModelStatistics stats = new ModelStatistics();
		this.setTagProposals(stats.getMostConnectedNames(SeeMeContextFactory
				.getContext().getSeeMeProjectManager().getCurrentModel()));

		// tagPane, modelTags and selectedTags are assigned inside the builder calls above, so
		// these calls must come after them.
		tagPane.setVisible(true);
		modelTags.setVisible(true);
		selectedTags.setVisible(true);

		inspectorBody.setBackground(Color.WHITE);
		inspectorBody.repaint();

		setBodyVisible(false);
		setBodyVisible(true);
	}

	/**
	 * Needs init() to have run. getSelectedTags clears and refills the same selectedTags panel, so
	 * the z-order lookup finds it; removing it and adding it back at that index keeps it between
	 * the model tags and the snapshot table. The tags are always ordered by count here, unlike
	 * refreshSelectedTags, which uses the chosen sort.
	 */
	public void refreshSelection() {
		selTags = getSelectedTags(0);
		int index = inspectorBody.getComponentZOrder(selTags);
		inspectorBody.remove(selTags);
		inspectorBody.add(selTags, "wrap", index);
		inspectorBody.revalidate();
		selTags.repaint();
		this.repaint();
	}

	/**
	 * Liest alle Tags im Modell aus, und erzeugt daraus ein Label-Enthaltendes
	 * JPanel.
	 */
	@SuppressWarnings("unused")
	@Deprecated
	private JPanel getTagProposals() {
		JPanel tagProposals = new JPanel();

		tagProposals.setPreferredSize(new Dimension(inspectorBody
				.getWidth() - 20, 100));

		tagProposals.setBackground(Color.WHITE);
		TitledBorder tempBorder = new TitledBorder(
				SeeMeResourceGrabber.getText(Tagging.class,
						"tag.inspector.model"));
		tagProposals.setBorder(tempBorder);
		tagProposals.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		Tagging tagging = Tagging.getTagging();
		List<String> tagList = tagging.getTagsOfModel();

		List<String> addedTags = new ArrayList<String>();

		for (String tag : tagList) {

			// Skips tags that already have a label, so each distinct tag appears once.
			if (!addedTags.contains(tag)) {
				tagProposals.add(getTagLabel(tag));
				addedTags.add(tag);
			}
		}

		return tagProposals;
	}

	/** Erzeugt ein Label mit Text */
	private JLabel getTagLabel(final String text) {
		JLabel label = new JLabel(text + " ");
		label.setBackground(Color.WHITE);

		return label;
	}

	/** Methode zum setzen der Vorschläge im User Assistent */
	public void setTagProposals(final List<String> tags) {

		// Each call appends a new proposal panel to the end of inspectorBody; the proposed tags
		// are shown in gray as plain labels without click handling.
		FlowLayout tagProposalsLayout = new FlowLayout();

		JPanel tagProposals = new JPanel(tagProposalsLayout);

		tagProposals.setSize(new Dimension(inspectorBody.getWidth() - 20, 130));
		tagProposals.setPreferredSize(new Dimension(inspectorBody
				.getWidth() - 20, 150));

		tagProposals.setAlignmentX(JPanel.LEFT_ALIGNMENT);

		JPanel tagProposalPanel = new JPanel();

		for (String tag : tags) {
			JLabel label = new JLabel(tag);
			label.setForeground(Color.GRAY);

			tagProposals.add(label);
		}

		tagProposalPanel.setBorder(new TitledBorder(SeeMeResourceGrabber
				.getText(Tagging.class, "tag.proposals")));

		tagProposalPanel.setPreferredSize(new Dimension(inspectorBody
				.getWidth() - 20, 150));

		tagProposalPanel.setLayout(new BorderLayout());
		tagProposalPanel.add(tagProposals, BorderLayout.CENTER);

		tagProposals.setBackground(Color.WHITE);

		inspectorBody.add(tagProposalPanel, "wrap");
		tagProposals.setVisible(true);
		tagProposalPanel.setVisible(true);
		inspectorBody.repaint();
	}

	/**
	 * Liest alle TAgs der einzelnen Snapshots aus, und erzeugt daraus eine
	 * TAbelle, wo in der linken Spalte der Name der Perspektive, und in der
	 * rechten Spalte die enthaltenen Tags stehen.
	 */
	private JScrollPane getSnapshotTags() {
		// Modell und SnapshotManager holen
		final Model model = SeeMeContextFactory.getContext()
				.getSeeMeProjectManager().getCurrentModel().getModel();
		// Snapshot names come from a Set and are copied into a list so that each one can be given
		// a table row index.
		Set<String> snapshotSet = model.getSnapshotManager().getAllSnapshots();

		ArrayList<String> snList = new ArrayList<String>();
		snList.addAll(snapshotSet);

		// SnList: Liste mit den Snapshotnamen
		// Values: Tags von den Snapshots, keys: Snapshotnamen

		String[] columnNames = { "Snapshots", "Tags" };

		// One row per snapshot: column 0 holds the name and column 1 holds its tags.
		Object[][] data = new Object[snList.size()][2];

		int i = 0;
		for (String sn : snList) {
			data[i][0] = sn;

			// The snapshot extension maps each snapshot name to a string of tags separated by
			// spaces.
			ElementExtension ext = model.getCanvasConnector()
					.getExtensibleComponent()
					.getPersistentElementExtension(Tagging.SNAPSHOT_EXTENSION);

			LOGGER.debug("Setting for array element " + i + "/" + 2
					+ " value: " + ext.getValue(sn));

			String tagString = ext.getValue(sn);
			String[] tagStringParts = tagString.split(" ");
			List<String> tags = Arrays.asList(tagStringParts);

			// The stored tags are split on single spaces, counted by getTagWeights and reordered
			// by sortTagsByNumber before being joined with a space after each tag.
			tags = Tagging.sortTagsByNumber(Tagging.getTagWeights(tags));

			String value = "";
			for (String tag : tags) {
				value = value + tag;
				value += " ";
			}

			// A snapshot whose stored tag string is empty shows "voll" in place of its tags.
			data[i][1] = (ext.getValue(sn).equals("") ? "voll" : value);
			i++;
		}

		// Render- Tabelle erzeugen
		TableModel tm = new DefaultTableModel(data, columnNames) {

			@Override
			public boolean isCellEditable(final int row, final int column) {
				return false;
			}
		};

		final TableLabelRenderer tlr = new TableLabelRenderer();

		// prepareRenderer runs after the cell renderer has returned its component, so the colors
		// and fonts set here override the renderer's own; column 0 becomes bold black on white and
		// column 1 blue on white.
		final JTable snapshots = new JTable(tm) {

			@Override
			public Component prepareRenderer(final TableCellRenderer renderer,
					final int row, final int column) {

				Component c = super.prepareRenderer(renderer, row, column);

				if (c instanceof Component) {

					// The cast relies on the renderer component being a JLabel, which holds for
					// DefaultTableCellRenderer and its subclasses.
					JLabel jl = (JLabel) c;

					jl.setToolTipText("Perspektive '" + jl.getText()
							+ "' anzeigen");

					if (column == 0) {

						jl.setBackground(Color.WHITE);
						jl.setForeground(Color.BLACK);
						jl.setFont(new Font(jl.getFont().getName(), Font.BOLD,
								jl.getFont().getSize()));
					} else if (column == 1) {

						jl.setBackground(Color.WHITE);
						jl.setForeground(Color.BLUE);
					}
				}

				return c;
			}
		};

		snapshots.setDefaultRenderer(String.class, tlr);
		snapshots.setBackground(Color.WHITE);
		snapshots.setSelectionBackground(Color.LIGHT_GRAY);
		// On a double click, a name in column 0 restores that snapshot, while a tag string in
		// column 1 (with its trailing space) is passed to highlightTaggedElements.
		snapshots.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				if (e.getClickCount() == 2) {

					final int row = snapshots.rowAtPoint(e.getPoint());
					final int column = snapshots.columnAtPoint(e.getPoint());

					if (column == 0) {
						model.getSnapshotManager().restoreSnapshot(
								(String) snapshots.getValueAt(row, column));
					} else if (column == 1) {
						Tagging.getTagging().highlightTaggedElements(
								(String) snapshots.getValueAt(row, column));
					}
				}
			}
		});

		snapshots.setVisible(true);

		// The table is kept in the tagPane field so that init() can make it visible.
		tagPane = new JScrollPane(snapshots);
		tagPane.setBorder(new TitledBorder(SeeMeResourceGrabber
				.getText(Tagging.class, "tag.snapshots")));
		tagPane.setPreferredSize(new Dimension(inspectorBody
				.getWidth() - 20, 100));

		tagPane.setVisible(true);

		return tagPane;

	}

	/**
	 * Erzeugt das JPanel, wo die ganzen Tags aus dem gesamten Modell geschrieben stehen.
	 *
	 * @param sort Sortierung der Tags (0 oder 1: nach Anzahl, 2: alphabetisch)
	 * @return JPanel mit den Tags und der Sortierungsauswahl
	 */
	private JPanel getModelTags(final int sort) {

		// modelTagHolder and modelTags are replaced on every call, so listeners and refresh code
		// always see the most recently built panel.
		modelTagHolder = new JPanel();// HIER SIND DIE ERZEUGTEN TAGS DRIN

		modelTagHolder.setBackground(Color.WHITE);
		modelTagHolder.setPreferredSize(new Dimension(inspectorBody
				.getWidth(), 100));

		JPanel sortHolder = new JPanel(); // HIER SIND DIE SORTIERUNGS-
		// AUSWAHLMÖGLICHKEITEN
		sortHolder.setBackground(Color.WHITE);
		sortHolder.setPreferredSize(new Dimension(inspectorBody
				.getWidth(), 30));
		sortHolder.setLayout(new MigLayout());

		modelTags = new JPanel();
		modelTags.setLayout(new BorderLayout());
		modelTags.add(modelTagHolder, BorderLayout.NORTH);
		modelTags.add(sortHolder, BorderLayout.SOUTH);
		modelTags.setPreferredSize(new Dimension(inspectorBody.getWidth()
				- 20, 150));
		TitledBorder tempBorder = new TitledBorder(
				SeeMeResourceGrabber.getText(Tagging.class,
						"tag.inspector.model"));
		modelTags.setBorder(tempBorder);

		ArrayList<JLabel> labels = new ArrayList<JLabel>();
		List<String> tags = Tagging.getTagging().getTagsOfModel();
		HashMap<String, Integer> tagAmount = Tagging.getTagWeights(tags);

		// Codes 0 and 1 both order tags by count, and 2 orders them alphabetically; each stores
		// its code so the combo box is preselected to match. Any other code leaves the tags in the
		// order getTagsOfModel returned them.
		switch (sort) {
		case 0:
			tags = Tagging.sortTagsByNumber(tagAmount);
			setSortChoiceInt(sort);
			LOGGER.debug("Sorting by Number");
			break;
		case sortByNumber:
			LOGGER.debug("Start sort");
			tags = Tagging.sortTagsByNumber(tagAmount);
			setSortChoiceInt(sort);
			LOGGER.debug("Sorting by Number");
			break;
		case sortByAlphabet:
			LOGGER.debug("Start sort");
			tags = Tagging.sortTagsByAlphabet(tagAmount);
			setSortChoiceInt(sort);
			LOGGER.debug("Sorting by Alphabet");
			break;
		}

		boolean singleChoice = true;

		for (String tag : tags) {

			// Skips the resource text that stands for "no tags available", so that placeholder
			// never becomes a clickable label.
			if (!tag.equals(SeeMeResourceGrabber.getText(Tagging.class,
					"tag.none.available"))) {
				labels.add(getClickableLabel(tag, modelTags, singleChoice));
			}
		}

		for (JLabel label : labels) {
			// Each label text must be a key in tagAmount, because styleLabel looks up its count.
			label = styleLabel(label, tagAmount);
			modelTagHolder.add(label);
		}

		sortHolder.add(new JLabel(SeeMeResourceGrabber.getText(Tagging.class,
				"tag.sort")));
		LOGGER.debug("Added sort");
		sortHolder.add(getSortChoice());
		LOGGER.debug("Added sort choice");

		return modelTags;

	}

	/**
	 * Builds the combo box for choosing how the tags are sorted.
	 */
	private JComboBox getSortChoice() {
		// A new combo box is built on every rebuild of the model tags. The listener is added only
		// after setSelectedItem, because setSelectedItem fires an action event, and a listener
		// already attached would start another rebuild.
		sortChoice = new JComboBox();

		sortChoice.addItem(CHOICE_NUMBER);
		sortChoice.addItem(CHOICE_ALPHABET);

		sortChoice.setSelectedItem(getSortChoiceInt() == sortByAlphabet ? CHOICE_ALPHABET : CHOICE_NUMBER);
		sortChoice.setBackground(Color.WHITE);
		sortChoice.addActionListener(new SortChoiceSelectAction());

		return this.sortChoice;

	}

	private int getSortChoiceInt() {
		return sortChoiceInt;
	}

	private void setSortChoiceInt(final int sort) {
		sortChoiceInt = sort;
	}

	/**
	 * Maps the visible combo entry to a sort code; any unmatched text gives 0, which getModelTags
	 * also orders by count.
	 */
	private void setSortChoice(final String sort) {
		if (sort.equalsIgnoreCase(CHOICE_NUMBER)) {
			sortChoiceInt = sortByNumber;
		} else if (sort.equalsIgnoreCase(CHOICE_ALPHABET)) {
			sortChoiceInt = sortByAlphabet;
		} else {
			sortChoiceInt = 0;
		}
	}

	/**
	 * Action that take place when the user selects a sort option.
	 */
	private class SortChoiceSelectAction implements ActionListener {

		/**
		 * Rebuilds the model tag panel with the chosen order and swaps it in at the old panel's
		 * z-order index. The old panel is captured first because getModelTags overwrites the
		 * modelTags field before it returns.
		 */
		public void actionPerformed(final ActionEvent e) {
			LOGGER.debug("ready in action");
			String choice = (String) sortChoice.getSelectedItem();
			setSortChoice(choice);
			int i = getSortChoiceInt();
			LOGGER.debug("getModelTags");
			JPanel oldModelTags = modelTags;
			modelTags = getModelTags(i);
			int index = inspectorBody.getComponentZOrder(oldModelTags);
			inspectorBody.remove(oldModelTags);
			inspectorBody.add(modelTags, "wrap", index);
			inspectorBody.revalidate();
			LOGGER.debug("modelTags repaint");

			modelTagHolder.repaint();
			Component[] components = modelTagHolder.getComponents();

			for (Component comp : components) {
				LOGGER.debug("Component");
				comp.repaint();
			}
			LOGGER.debug("inspectorBOdy repaint");
			LOGGER.debug("ready");
		}
	}

	private int getMaxTags() {
		return maxTags;
	}

	private void setMaxTags(final int i) {
		this.maxTags = i;
	}

	/**
	 * Reuses the existing selectedTags panel by clearing it, so references held in selTags and
	 * inside inspectorBody stay valid. Tags come from the current selection, and any sort code
	 * other than 2 orders them by count.
	 */
	private JPanel getSelectedTags(final int sort) {

		LOGGER.debug("here");

		// Panels

		JPanel selectionTagHolder = new JPanel(); // HALTET ERZEUGTE TAGS

		selectionTagHolder.setBackground(Color.WHITE);
		selectionTagHolder.setPreferredSize(new Dimension(inspectorBody
				.getWidth(), 60));

		JPanel selectionInputHolder = new JPanel();	// HALTET INPUT FELD
		selectionInputHolder.setBackground(Color.WHITE);
		selectionInputHolder.setPreferredSize(new Dimension(inspectorBody.getWidth(), 50));
		selectionInputHolder.setLayout(new MigLayout());

		// Only the very first call creates the panel; later calls clear its children before adding
		// the new holders.
		if (selectedTags == null) {
			selectedTags = new JPanel();
		} else {
			selectedTags.removeAll();
		}
		selectedTags.setLayout(new BorderLayout());
		selectedTags.add(selectionTagHolder, BorderLayout.NORTH);

		JLabel addToLabel = new JLabel(SeeMeResourceGrabber.getText(
				Tagging.class, "tag.selection"));
		addToLabel.setVisible(true);
		addToLabel.setOpaque(true);
		addToLabel.setBackground(Color.WHITE);

		selectedTags.add(selectionInputHolder, BorderLayout.SOUTH);

		selectedTags.setPreferredSize(new Dimension(inspectorBody.getWidth()
				- 20, 130));
		TitledBorder tempBorder = new TitledBorder(
				SeeMeResourceGrabber.getText(Tagging.class, "tag.selected"));
		selectedTags.setBorder(tempBorder);

		ArrayList<JLabel> labels = new ArrayList<JLabel>();
		List<String> tags = Tagging.getTagging().getTagsOfSelection();
		HashMap<String, Integer> tagAmount = Tagging.getTagWeights(tags);

		switch (sort) {
		case sortByNumber:
			tags = Tagging.sortTagsByNumber(tagAmount);
			break;
		case sortByAlphabet:
			tags = Tagging.sortTagsByAlphabet(tagAmount);
			break;
		default:
			tags = Tagging.sortTagsByNumber(tagAmount);
			break;
		}

		boolean singleChoice = true;

		for (String tag : tags) {
			LOGGER.debug("tag sorted: " + tag);
			if (!tag.equals(SeeMeResourceGrabber.getText(Tagging.class,
					"tag.none.available"))) {
				labels.add(getClickableLabel(tag, selectedTags, singleChoice));
			}
		}

		for (JLabel label : labels) {
			label = styleLabel(label, tagAmount);
			selectionTagHolder.add(label);
		}

		LOGGER.debug("Adding autocomplete");

		// Label and tag input box
		selectionInputHolder.add(addToLabel, "wrap");
		// The combo box is a single cached instance; adding it here moves it out of whichever
		// holder contained it before.
		selectionInputHolder.add(getSelectionTagBox());

		return selectedTags;
	}

	/**
	 * Builds the text field once, using server tags when the web service is reachable and model
	 * tags otherwise, and links it to the shared selection combo box.
	 */
	private JTextField getSelectionInputField() {
		refreshK2WebService();
		List<String> tags = null;
		if (k2ws != null) {
			tags = k2ws.getTagsFromServer();
		} else {
			tags = Tagging.getTagging().getTagsOfModel();
		}
		if (selectionTagInput == null) {
			selectionTagInput = new AutoCompleteTextField(tags,
					(AutoCompleteComboBox) getSelectionTagBox());
		}

		selectionTagInput.setPreferredSize(new Dimension(
				inspectorBody.getWidth() - 25, 16));
		selectionTagInput.setEnabled(true);

		return selectionTagInput;
	}

	/**
	 * The tag list is fetched on every call but is only used when the combo box is first created;
	 * later calls just restyle and return the cached box. Server tags take priority over model
	 * tags.
	 */
	public JComboBox getSelectionTagBox() {
		refreshK2WebService();
		List<String> tags = null;
		if (k2ws != null) {
			tags = k2ws.getTagsFromServer();
		} else {
			tags = Tagging.getTagging().getTagsOfModel();
		}
		if (selectionTagBox == null) {

			selectionTagBox = new AutoCompleteComboBox(tags);
			// tags entered here go to the selected elements
			selectionTagBox.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					String tagString = selectionTagBox.getText().trim();
					// Acts only on the "comboBoxEdited" command, which JComboBox fires when an
					// edit is confirmed, and only when the trimmed text is not empty. The field is
					// cleared before the tag is handed to fTag.
					if ("comboBoxEdited".equals(e.getActionCommand()) && !tagString.isEmpty()) {
						selectionTagBox.setText("");
						Tagging.getTagging().fTag(tagString, true, false, false);
					}
				}
			});
		}

		selectionTagBox.setPreferredSize(new Dimension(inspectorBody
				.getWidth() - 80, 16));
		selectionTagBox.setBackground(Color.black);
		selectionTagBox.setEnabled(true);
		selectionTagBox.setVisible(true);

		return selectionTagBox;
	}

	/**
	 * Refills the same selectedTags panel in place using the current sort code, so it does not
	 * need to be repositioned, unlike the swap in refreshSelection.
	 */
	public void refreshSelectedTags() {
		LOGGER.debug("Refresh");
		selectedTags = getSelectedTags(getSortChoiceInt());
		selectedTags.repaint();
		inspectorBody.revalidate();
		inspectorBody.repaint();
		this.repaint();

	}

	/**
	 * Processes an input to a right size for a label in the inspectorview.
	 *
	 * @param label
	 * @param tagAmount
	 * @return
	 */
	private JLabel styleLabel(final JLabel label,
			final HashMap<String, Integer> tagAmount) {

		// Scales a label by its tag's count relative to the largest count. For example, with
		// counts {a=6, b=3, c=1}, the integer thresholds are 6*2/3=4 and 6/3=2, so a (6>4) becomes
		// bold at size+2, b (3>2) becomes bold at size+1, and c stays plain. The tooltip shows the
		// count.
		int j = 0;
		int maxCount = 0;
		Font font;
		Font newFont;
		int size;

		// The label text must be a key in tagAmount, because unboxing a missing count to int would
		// throw.
		j = tagAmount.get(label.getText());

		LOGGER.debug("Tag " + label.getText() + " " + j + " vorhanden");

		Collection<Integer> amounts = tagAmount.values();

		for (int amount : amounts) {

			if (amount > maxCount) {
				maxCount = amount;
			}
		}

		if (j > ((maxCount * 2) / 3)) {
			font = label.getFont();
			size = font.getSize();
			newFont = new Font(font.getName(), Font.BOLD, size + 2);
			label.setFont(newFont);
		} else if (j > (maxCount / 3)) {

			font = label.getFont();
			size = font.getSize();
			newFont = new Font(font.getName(), Font.BOLD, size + 1);
			label.setFont(newFont);
		}

		label.setToolTipText(Integer.toString(j));

		return label;
	}

	private void toggleLabelBackground(final JLabel label) {

		// Compares the color by reference with Color.YELLOW; the background only shows once the
		// label is opaque, which the click handler sets.
		if (label.getBackground() == Color.YELLOW) {
			label.setBackground(Color.WHITE);
		} else {
			label.setBackground(Color.YELLOW);
		}
	}

	public JLabel getClickableLabel(final String name, final JPanel source,
			boolean single) {

		final String labelName = name;

		JLabel tagLabel = new JLabel(labelName);
		tagLabel.setBackground(Color.WHITE);

		// A tag that appears among the model-only tags and on no element is shown in red, and
		// every other tag in blue.
		if ((Tagging.getTagging().getTagsOfModelOnly().contains(labelName))
				&& !Tagging.getTagging().getTagsOfElements()
						.contains(labelName)) {
			tagLabel.setForeground(Color.RED);
		} else {
			tagLabel.setForeground(Color.BLUE);
		}

		tagLabel.addMouseListener(new MouseListener() {

			public void mouseClicked(final MouseEvent e) {

				// The first click highlights the label in yellow and a second click returns it to
				// white, matching the add and remove toggle of the search string below.
				toggleLabelBackground((JLabel) e.getSource());
				((JLabel) e.getSource()).setOpaque(true);
				refreshLabels(single, source);

				TaggingInspector.this.repaint();
				modelTags.repaint();
				inspectorBody.repaint();

				TaggingInspector.this.getParent().repaint();

				// Rebuilds searchTags with the clicked tag toggled. For example, with "a b " a
				// click on "b" gives "a ", and a click on "c" then gives "a c ". Matching ignores
				// case, and empty pieces left by the trailing space are dropped.
				String[] searchTagArray = searchTags.split(" ");
				List<String> temp = Arrays.asList(searchTagArray);
				ArrayList<String> tagList = new ArrayList<String>();
				tagList.addAll(temp);

				searchTags = "";

				boolean included = false;

				// Rebuild the search string, toggling the clicked tag
				for (String tag : tagList) {

					if (tag.equalsIgnoreCase(labelName)) {
						included = true;
					} else if (!tag.isEmpty()) {
						searchTags += tag;
						searchTags += " ";
					}
				}

				if (!included) {
					searchTags += labelName;
					searchTags += " ";
				}

				LOGGER.debug("Looking for " + searchTags);
				// The whole rebuilt search string is sent, so the highlighting reflects every tag
				// currently toggled on, not just the one clicked.
				Tagging.getTagging().highlightTaggedElements(searchTags);

			}

			public void mouseEntered(final MouseEvent e) {
				;
			}

			public void mouseExited(final MouseEvent e) {
				;
			}

			public void mousePressed(final MouseEvent e) {
				;
			}

			public void mouseReleased(final MouseEvent e) {
				;
			}
		});

		return tagLabel;
	}

	/**
	 * Does nothing unless single is true; in that case it repaints the given component, the body
	 * and the inspector.
	 */
	private void refreshLabels(boolean single, final JComponent comp) {

		Component[] components = comp.getComponents();
		int size = components.length;

		if (single) {

			for (int i = 0; i < size; i++) {
				if (comp instanceof JLabel) {
					JLabel label = (JLabel) comp;
					toggleLabelBackground(label);
					label.repaint();
				}
			}

			comp.repaint();

			inspectorBody.repaint();
			this.repaint();
		}
	}

	/**
	 * Lists the groups recorded in the tagging extension: a key that starts with "DIV" must
	 * contain a colon, and the part after the first colon becomes the group name; "DIV:Team" gives
	 * "Team". The stored value is shown in red below the name through HTML in the list cell.
	 */
	private JPanel getGroupPanel() {
		JPanel groupPanel = new JPanel();

		JLabel groupLabel = new JLabel("Gruppen im Modell");

		final Model model = SeeMeContextFactory.getContext()
				.getSeeMeProjectManager().getCurrentModel().getModel();

		model.getDividerList();
		CanvasConnector con = model.getCanvasConnector();
		ElementExtension ext = Tagging.getTaggingExtension(con);
		Set<String> dividerKeys = ext.getKeys();

		List<String> groupNames = new ArrayList<String>();

		for (String key : dividerKeys) {
			if (key.startsWith("DIV")) {
				String[] keyArray = key.split(":");
				String name = keyArray[1];
				String groupName = "<html>" + name + "<p color='red'>"
						+ ext.getValue(key) + "</p></html>";
				groupNames.add(groupName);
			}
		}

		DefaultListModel listModel = new DefaultListModel();

		for (String name : groupNames) {
			listModel.addElement(name);
		}

		JList groupList = new JList(listModel);

		JScrollPane groupPane = new JScrollPane(groupList);
		// Horizontal scrolling is turned off, so wide group entries are clipped to the panel width
		// and only the list can scroll vertically.
		groupPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		groupPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		groupPane.setBorder(null);

		groupList.setBackground(Color.WHITE);
		groupList.setVisible(true);
		groupPane.setPreferredSize(new Dimension(inspectorBody.getWidth(), 70));

		groupPanel.setLayout(new BorderLayout());
		groupPanel.add(groupPane, BorderLayout.CENTER);

		TitledBorder tempBorder = new TitledBorder("Gruppen im Modell");
		groupPanel.setBorder(tempBorder);

		groupPanel.setPreferredSize(new Dimension(inspectorBody.getWidth()
				- 20, 90));

		return groupPanel;
	}

	/**
	 * Paints column 0 white on blue and column 1 on white; the single renderer instance
	 * reconfigures and returns itself for every cell, as DefaultTableCellRenderer does.
	 */
	private class TableLabelRenderer extends DefaultTableCellRenderer {

		/** serialVersionUID. */
		private static final long serialVersionUID = -3314001133678956447L;

		@Override
		public Component getTableCellRendererComponent(final JTable table,
				final Object value, final boolean isSelected,
				final boolean hasFocus, final int row, final int column) {

			// The super call sets the text and the selection and focus colors first; the column
			// colors set afterwards override them.
			super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);

			if (column == 0) {
				setBackground(Color.BLUE);
				setForeground(Color.WHITE);

			} else if (column == 1) {

				setBackground(Color.WHITE);
			}

			return this;
		}

	}

}
