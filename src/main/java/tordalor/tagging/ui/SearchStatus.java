/*
 * Shows a non-modal status window that holds one status line and a set of actions for each calling
 * thread, keyed by the thread in two concurrent maps. Each setCurrent call stores or removes the
 * entry for the current thread, rebuilds the text from all entries and the button row from all
 * offered actions, then runs the UI update on the event dispatch thread and waits for it. When no
 * thread has a status left, the window is hidden asynchronously. getStatus lazily creates one
 * shared instance owned by the application's main frame.
 */
package tordalor.tagging.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import seeme.gui.SeeMeDialog;
import seeme.system.SeeMeContextFactory;

/**
 * Informs the watching entity about the status of the current file-scanning process.
 *
 * The class keeps a status for individual threads and displays them.
 */
public class SearchStatus extends SeeMeDialog {

	private static final Logger LOGGER = Logger.getLogger(SearchStatus.class);

	private static final long serialVersionUID = -4050264960742530703L;

	private static SearchStatus singleton = null;

	/**
	 * Synchronized so that concurrent first calls still create only one dialog.
	 */
	public static synchronized SearchStatus getStatus() {
		if (SearchStatus.singleton == null) {
			SearchStatus.singleton = new SearchStatus(SeeMeContextFactory
					.getContext().getSeeMeFrame(), false, SeeMeDialog.ICON_INFO, 0);
		}
		return SearchStatus.singleton;
	}

	/**
	 * init() replaces this area with a new one, and that one is added to the layout.
	 */
	private JTextArea current = new JTextArea("");

	/**
	 * Containing the status text for a given Thread
	 */
	private Map<Thread, String> content = new ConcurrentHashMap<Thread, String>();

	/**
	 * Containing the actions offered for a given Thread
	 */
	private Map<Thread, Action[]> offered = new ConcurrentHashMap<Thread, Action[]>();

	private JPanel buttons = new JPanel();

	/**
	 * Actions whose buttons are now shown; it is compared with the new list so buttons are only
	 * rebuilt when the list changes.
	 */
	private List<Action> shownActions = new ArrayList<Action>();

	public SearchStatus(final Frame aParent, final boolean modal,
			final Icon icon, final int deco) {
		super(aParent, false, null, 0);
		init();
	}

	public SearchStatus(final Dialog aParent, final boolean modal,
			final Icon icon, final int deco) {
		super(aParent, false, null, 0);
		init();
	}

	private void init() {
		current = new JTextArea();
		current.setLineWrap(true);

		this.setTitle("Suche nach Modellen");
		// Keeps this window usable while a modal dialog elsewhere in the application is open.
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		final JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("fill"));
		panel.add(new JLabel("Durchsuche Dateisystem:"),
				"wrap, alignx left, aligny top");

		panel.add(new JScrollPane(current),
				"newline, alignx left, aligny top, grow");
		panel.add(buttons, "newline, alignx right");

		this.getContentPane().add(panel, "Center");
		setPreferredSize(new Dimension(800, 150));
		setSize(new Dimension(800, 150));
	}

	/**
	 * Must be called off the event dispatch thread, because invokeAndWait throws an Error there.
	 * ConcurrentHashMap rejects null values, so actions must not be an explicit null; calling with
	 * no actions stores an empty array.
	 */
	public void setCurrent(final String text, final Action... actions) {
		if (text != null) {
			content.put(Thread.currentThread(), text);
			offered.put(Thread.currentThread(), actions);
		} else {
			content.remove(Thread.currentThread());
			offered.remove(Thread.currentThread());
		}

		// Lines follow the map's iteration order, not the order in which threads reported.
		if (content.size() > 0) {

			final StringBuffer sb = new StringBuffer();
			for (final Map.Entry<Thread, String> entry : content.entrySet()) {
				final String value = entry.getValue();

				// Each thread gives "name: text" plus a line separator; the trailing separator is
				// removed by trim() when the text is set.
				sb.append(entry.getKey().getName() + ": " + value + "\n\r");
			}
			final List<Action> allActions = new ArrayList<Action>();
			// List.equals is order-sensitive, so the same actions in another order also count as a
			// change and rebuild the buttons.
			for (final Action[] threadActions : offered.values()) {
				allActions.addAll(Arrays.asList(threadActions));
			}

			try {
				SwingUtilities.invokeAndWait(new Runnable() {

					public void run() {
						current.setText(sb.toString().trim());
						// a button for each action offered
						if (!allActions.equals(shownActions)) {
							// shownActions is only written here, on the event dispatch thread.
							shownActions = allActions;
							buttons.removeAll();
							for (final Action action : allActions) {
								buttons.add(new JButton(action));
							}
							// Needed so the panel lays out the new buttons after removeAll and
							// add.
							buttons.revalidate();
						}

						if (!isVisible()) {
							setVisible(true);
						}
						repaint();
					}
				});
			} catch (final InterruptedException e) {
				// A failed or interrupted update is only logged; the maps already hold the new
				// state, so the next call shows it.
				LOGGER.warn(e, e);
			} catch (final InvocationTargetException e) {
				LOGGER.warn(e, e);
			}
		} else {
			// hide if no status is to inform about
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					setVisible(false);
				}
			});
		}

	}

}
