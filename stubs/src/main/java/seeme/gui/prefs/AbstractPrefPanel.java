/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a panel of the preferences dialog. */
package seeme.gui.prefs;

import javax.swing.JPanel;

public abstract class AbstractPrefPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/** What saving the settings came to. */
	public enum Exitcode {
		OK, CANCEL
	}

	public abstract String getID();

	protected abstract void init();

	protected abstract Exitcode saveSettings() throws InvalidInputException;
}
