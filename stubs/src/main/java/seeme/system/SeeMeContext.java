/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the parts of one run of the editor. */
package seeme.system;

import seeme.gui.MainView;
import seeme.gui.SeeMeFrame;
import seeme.gui.SeeMeProjectManager;
import seeme.gui.event.EventCenter;
import seeme.gui.inspector.InspectorPanel;
import seeme.io.export.ImportManager;
import seeme.plugin.PlugInManager;
import seeme.profiles.ProfileManager;

public class SeeMeContext {
	private final EventCenter itsEventCenter = new EventCenter();
	private final ImportManager itsImportManager = new ImportManager();
	private final SeeMeProjectManager itsProjectManager = new SeeMeProjectManager(itsEventCenter, itsImportManager);
	private final ProfileManager itsProfileManager = new ProfileManager();
	private final PlugInManager itsPlugInManager = new PlugInManager();
	private final InspectorPanel itsInspectorPanel = new InspectorPanel();
	private final MainView itsMainView = new MainView(itsProjectManager, itsProfileManager,
			itsPlugInManager.getServiceManager());
	private final SeeMeFrame itsFrame = new SeeMeFrame(this);

	public EventCenter getEventCenter() {
		return itsEventCenter;
	}

	public ImportManager getImportManager() {
		return itsImportManager;
	}

	public SeeMeProjectManager getSeeMeProjectManager() {
		return itsProjectManager;
	}

	public ProfileManager getProfileManager() {
		return itsProfileManager;
	}

	public PlugInManager getPlugInManager() {
		return itsPlugInManager;
	}

	public InspectorPanel getInspectorPanel() {
		return itsInspectorPanel;
	}

	public MainView getMainView() {
		return itsMainView;
	}

	public SeeMeFrame getSeeMeFrame() {
		return itsFrame;
	}
}
