/*
 * Checks in one pass what starting the editor sets up with both plug-ins and what stopping it
 * takes down. After Editor.start the sample Shop model is open, the Tagging inspector leads the
 * inspector panel and the category files are in the plug-in's home folder. Both plug-in toolbars
 * show their buttons, the popup holds the Tagging menu, and the view profile, services and plug-in
 * info entry are registered. Stopping comes last and must remove the popup and preference
 * services.
 */
package seeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import org.junit.Test;

import plugins.QuickFormat;
import plugins.Tagging;
import seeme.canvas.editor.IPopupPlugIn;
import seeme.gui.SeeMeFrame;
import seeme.gui.inspector.AbstractInspector;
import seeme.gui.inspector.Inspector;
import seeme.gui.prefs.IPrefPanelProvider;
import seeme.gui.prefs.PrefPanelFactory;
import seeme.plugin.ServiceManager;
import seeme.profiles.IProfile;
import seeme.profiles.IProfileProvider;
import seeme.profiles.Queue;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;
import tordalor.tagging.inspector.TaggingInspector;
import tordalor.tagging.profile.Tagged;
import tordalor.tagging.ui.TaggingPrefPanel;

public class SeeMeStartTest {

	@Test
	public void startLoadsBothPlugInsOpensTheSampleAndShowsInspectorAndToolbarsAndTheExitShutsThemDown() {
		// start hands back the frame already running if another test started the editor first.
		SeeMeFrame frame = Editor.start();
		SeeMeContext context = SeeMeContextFactory.getContext();

		assertTrue(frame.isShowing());
		assertEquals("Shop", context.getSeeMeProjectManager().getCurrentModel().getModel().getName());
		// the Tagging inspector comes first, the others are collapsed
		List<Inspector> inspectors = context.getInspectorPanel().getInspectorList();
		assertTrue(inspectors.get(0) instanceof TaggingInspector);
		assertTrue(((Component) inspectors.get(0)).isShowing());
		// Only the second inspector's collapsed state is checked, through the visibility of its
		// component one.
		assertFalse(((AbstractInspector) inspectors.get(1)).getComponent(1).isVisible());
		// the category files copied to the user folder of the plug-in
		assertTrue(new File(Editor.HOME, "plugins/plugins.Tagging/resources_for_tagged/default.properties").isFile());
		// both toolbars on top
		JToolBar tagging = context.getPlugInManager().getPlugInHost(Tagging.class).getPlugInToolbar();
		// Each plug-in has its own host, and each host its own toolbar.
		JToolBar quickFormat = context.getPlugInManager().getPlugInHost(QuickFormat.class).getPlugInToolbar();
		assertTrue(tagging.isShowing() && quickFormat.isShowing());
		// button compares the whole label, so each label must match exactly as written.
		assertTrue(Editor.button(tagging, "\u00dcbersicht lokaler Modelle").isShowing());
		// All seven formatting buttons must be on the QuickFormat toolbar and showing.
		for (String label : new String[] { "F", "K", "A+", "A-", "Links", "Mitte", "Rechts" }) {
			assertTrue(Editor.button(quickFormat, label).isShowing());
		}
		// the canvas popup holds the Tagging menu
		assertNotNull(Editor.popupItem(Editor.element(context.getSeeMeProjectManager().getCurrentModel().getModel(), "Kunde"),
				"Tagging", "Elemente taggen"));
		// the view profile, the services and the plug-in list
		IProfile[] profiles = ((Queue) context.getProfileManager().getViewProfile()).getProfiles();
		// The Tagged profile is expected as the last entry of the view profile queue.
		assertTrue(profiles[profiles.length - 1] instanceof Tagged);
		ServiceManager services = context.getPlugInManager().getServiceManager();
		// Exactly one profile provider is expected, the Tagging plug-in is the only popup service,
		// and the preference service must equal a fresh factory for TaggingPrefPanel.
		assertEquals(1, services.getServices(IProfileProvider.SERVICE_NAME).size());
		assertEquals(Arrays.asList(Tagging.getTagging()), services.getServices(IPopupPlugIn.SERVICE_NAME));
		assertEquals(Arrays.asList(new PrefPanelFactory(TaggingPrefPanel.class)), services.getServices(IPrefPanelProvider.SERVICE_NAME));
		// The menu item labelled with the plug-in id opens an info dialog; clickLater and
		// awaitWindow keep the test from blocking on it.
		Editor.clickLater(Editor.button(frame.getJMenuBar(), "plugins.Tagging"));
		JDialog info = Editor.awaitWindow(JDialog.class);
		assertTrue(Editor.onEdt(() -> Editor.findAll(info, JLabel.class).stream().anyMatch(l -> l.getText().contains("EXPERIMENTAL"))));
		Editor.onEdt(() -> info.dispose());

		// stop runs on the event thread, and the services reference taken before it is used to
		// check that the popup and preference services are gone.
		Editor.onEdt(() -> SeeMeStart.stop());
		assertTrue(services.getServices(IPopupPlugIn.SERVICE_NAME).isEmpty());
		assertTrue(services.getServices(IPrefPanelProvider.SERVICE_NAME).isEmpty());
	}
}
