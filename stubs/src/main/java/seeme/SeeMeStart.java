/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the start. It does the editor's part: builds
 * the window, loads the Tagging and QuickFormat plug-ins, opens the model files
 * named as arguments (default: a sample in stubs/models/), calls editorStarted()
 * and shows the window; closing it calls shutdown(). */
package seeme;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import plugins.QuickFormat;
import plugins.Tagging;
import seeme.gui.SeeMeFrame;
import seeme.gui.inspector.AbstractInspector;
import seeme.plugin.PlugInDetail;
import seeme.plugin.SimplePlugInImpl;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

public final class SeeMeStart {
	public static final String SAMPLE = "stubs/models/shop.cme";

	private SeeMeStart() {
	}

	public static void main(final String[] args) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				start(args.length == 0 ? new String[] { SAMPLE } : args).addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						stop();
						System.exit(0);
					}
				});
			}
		});
	}

	/** Starts the editor with both plug-ins and the given models; call it on the event thread. */
	public static SeeMeFrame start(String... modelFiles) {
		SeeMeContext context = SeeMeContextFactory.getContext();
		SeeMeFrame frame = context.getSeeMeFrame();
		context.getInspectorPanel().addInspector(new AbstractInspector() {
			private static final long serialVersionUID = 1L;

			{
				title = "Eigenschaften";
				inspectorBody.add(new JLabel("Eigenschaften des gew\u00e4hlten Elements"));
			}

			public void initInspector() {
			}
		});
		try {
			for (Class<? extends SimplePlugInImpl> type : new Class[] { Tagging.class, QuickFormat.class }) {
				context.getPlugInManager().load(type, context.getEventCenter(), context.getProfileManager(), frame,
						context.getSeeMeProjectManager());
				frame.addToolbar(context.getPlugInManager().getPlugInHost(type).getPlugInToolbar());
				frame.addPlugInInfo(type.getAnnotation(PlugInDetail.class).plugInId(), describe(type));
			}
			for (String modelFile : modelFiles) {
				frame.open(new File(modelFile));
			}
			for (SimplePlugInImpl plugIn : context.getPlugInManager().getPlugIns()) {
				plugIn.editorStarted();
			}
		} catch (Exception e) {
			throw new IllegalStateException("the editor did not start", e);
		}
		frame.pack();
		frame.setVisible(true);
		return frame;
	}

	/** Calls each plug-in's shutdown(). */
	public static void stop() {
		for (SimplePlugInImpl plugIn : SeeMeContextFactory.getContext().getPlugInManager().getPlugIns()) {
			try {
				plugIn.shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** @return the description and author given by the plug-in's ...PlugInInfo, if it has one */
	private static String describe(Class<?> type) throws Exception {
		try {
			Object info = Class.forName(type.getName() + "PlugInInfo").newInstance();
			return info.getClass().getMethod("getDescription").invoke(info) + "<br>Autor: "
					+ info.getClass().getMethod("getAuthor").invoke(info);
		} catch (ClassNotFoundException e) {
			return "";
		}
	}
}
