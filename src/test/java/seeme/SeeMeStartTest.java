package seeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.JToolBar;

import org.junit.Test;

import plugins.QuickFormat;
import plugins.Tagging;
import seeme.gui.SeeMeFrame;
import seeme.gui.inspector.AbstractInspector;
import seeme.gui.inspector.Inspector;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;
import tordalor.tagging.inspector.TaggingInspector;

public class SeeMeStartTest {

	@Test
	public void startLoadsBothPlugInsOpensTheSampleAndShowsInspectorAndToolbars() {
		SeeMeFrame frame = Editor.start();
		SeeMeContext context = SeeMeContextFactory.getContext();

		assertTrue(frame.isShowing());
		assertEquals("Shop", context.getSeeMeProjectManager().getCurrentModel().getModel().getName());
		// the Tagging inspector comes first, the others are collapsed
		List<Inspector> inspectors = context.getInspectorPanel().getInspectorList();
		assertTrue(inspectors.get(0) instanceof TaggingInspector);
		assertTrue(((Component) inspectors.get(0)).isShowing());
		assertFalse(((AbstractInspector) inspectors.get(1)).isBodyVisible());
		// the category files copied to the user folder of the plug-in
		assertTrue(new File(Editor.HOME, "plugins/plugins.Tagging/resources_for_tagged/default.properties").isFile());
		// both toolbars on top
		JToolBar tagging = context.getPlugInManager().getPlugInHost(Tagging.class).getPlugInToolbar();
		JToolBar quickFormat = context.getPlugInManager().getPlugInHost(QuickFormat.class).getPlugInToolbar();
		assertTrue(tagging.isShowing() && quickFormat.isShowing());
		assertTrue(Editor.button(tagging, "\u00dcbersicht lokaler Modelle").isShowing());
		for (String label : new String[] { "F", "K", "A+", "A-", "Links", "Mitte", "Rechts" }) {
			assertTrue(Editor.button(quickFormat, label).isShowing());
		}
		// the canvas popup holds the Tagging menu
		assertNotNull(Editor.popupItem(Editor.element(context.getSeeMeProjectManager().getCurrentModel().getModel(), "Kunde"),
				"Tagging", "Elemente taggen"));
	}
}
