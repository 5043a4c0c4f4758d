/*
 * Shows a preferences page with a checkbox that stores whether tag search is enabled and a button
 * that starts LocalTagSearch.scanRoots at once. init must run before saveSettings, because it
 * loads myStore from TaggingUtils and reads the flag (default false). saveSettings writes the
 * checkbox state back under the same key. Each getSearchPanel call registers another listener on
 * startSearch, so calling init more than once would make one click start several scans.
 */
package tordalor.tagging.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import plugins.Tagging;

import seeme.gui.SeeMeResourceGrabber;
import seeme.gui.prefs.AbstractPrefPanel;
import seeme.gui.prefs.InvalidInputException;
import seeme.utils.settings.SettingsStore;

import tordalor.tagging.db.LocalTagSearch;
import tordalor.tagging.ui.input.TaggingUtils;

public class TaggingPrefPanel extends AbstractPrefPanel {


	private static final long serialVersionUID = -8701106966714876010L;
	private static final Logger LOGGER = Logger.getLogger(TaggingPrefPanel.class);
	
	/**
	 * The fully qualified class name serves as this page's identifier.
	 */
	private static final String ID = TaggingPrefPanel.class.getName();
	/**
	 * Settings key shared by init and saveSettings; it is public so other code can read the same
	 * flag.
	 */
	public static String SEARCH_ENABLED = "searchEnabled";
	private SettingsStore myStore = null;
	private AbstractButton searchEnabled;
	private JButton startSearch;
	private JPanel searchPanel;
	
	public TaggingPrefPanel() {
		super();
		searchEnabled = new JCheckBox(SeeMeResourceGrabber.getText(Tagging.class, "tag.search.enabled"));
		startSearch = new JButton(SeeMeResourceGrabber.getText(Tagging.class, "tag.start.search"));
		searchPanel = new JPanel();
	}

	@Override
	public String getID() {
		return ID;
	}

	@Override
	protected void init() {
		myStore = TaggingUtils.getSettingsStore();
		boolean enabled = myStore.getBoolean(SEARCH_ENABLED, false);
		setLayout(new MigLayout());
		searchEnabled.setSelected(enabled);
		add(getSearchPanel());
	}
	
	private JPanel getSearchPanel(){
		searchPanel.setLayout(new MigLayout());
		searchPanel.add(searchEnabled);
		startSearch.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Starts the scan on click, regardless of the checkbox and before any settings are
				// saved.
				LocalTagSearch.scanRoots();
			}
		});
		searchPanel.add(startSearch);
		searchPanel.setBorder(new TitledBorder(SeeMeResourceGrabber.getText(Tagging.class, "tag.search.preferences")));
		return searchPanel;
	}

	@Override
	protected Exitcode saveSettings() throws InvalidInputException {
		// Writes the checkbox state on every save, changed or not, and always reports OK without
		// throwing.
		myStore.putBoolean(SEARCH_ENABLED, searchEnabled.isSelected());
		return Exitcode.OK;
	}

}
