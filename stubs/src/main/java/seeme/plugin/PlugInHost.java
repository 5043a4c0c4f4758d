/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): what the editor keeps for one plug-in: its
 * toolbar, its user folder (<seeme home>/plugins/<plugInId>) and its settings. */
package seeme.plugin;

import java.io.File;

import javax.swing.JToolBar;

import seeme.utils.Toolbox;
import seeme.utils.settings.SettingsStore;

public class PlugInHost {
	private final JToolBar itsToolbar;
	private final File itsUserFolder;
	private final SettingsStore itsSettings;

	public PlugInHost(String plugInId) {
		itsToolbar = new JToolBar(plugInId);
		itsUserFolder = new File(new File(Toolbox.getSeeMeHome(), "plugins"), plugInId);
		itsUserFolder.mkdirs();
		itsSettings = new SettingsStore(new File(itsUserFolder, "settings.properties"));
	}

	public JToolBar getPlugInToolbar() {
		return itsToolbar;
	}

	public File getPlugInUserFolder() {
		return itsUserFolder;
	}

	public SettingsStore getPlugInSettings() {
		return itsSettings;
	}
}
