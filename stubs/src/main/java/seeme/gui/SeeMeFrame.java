/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the main window: each plug-in's toolbar on top,
 * the canvas in the centre, the inspector panel on the right; File > Open,
 * Extras > Preferences and the list of plug-ins. */
package seeme.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import seeme.gui.prefs.IPrefPanelProvider;
import seeme.gui.prefs.PreferencesDialog;
import seeme.system.SeeMeContext;

public class SeeMeFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	private final SeeMeContext itsContext;
	private final JPanel itsToolbars = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private final JMenu itsPlugInMenu = new JMenu("Plug-ins");

	public SeeMeFrame(SeeMeContext context) {
		super("SeeMe");
		itsContext = context;
		getContentPane().add(itsToolbars, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(context.getMainView()), BorderLayout.CENTER);
		getContentPane().add(new JScrollPane(context.getInspectorPanel()), BorderLayout.EAST);

		JMenuBar menuBar = new JMenuBar();
		JMenu file = new JMenu("Datei");
		JMenuItem open = new JMenuItem("\u00d6ffnen...");
		open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = GUIHelper.createFileChooser();
				if (chooser.showOpenDialog(SeeMeFrame.this) == JFileChooser.APPROVE_OPTION) {
					open(chooser.getSelectedFile());
				}
			}
		});
		file.add(open);
		JMenu extras = new JMenu("Extras");
		JMenuItem preferences = new JMenuItem("Einstellungen...");
		preferences.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					new PreferencesDialog(SeeMeFrame.this, itsContext.getPlugInManager().getServiceManager()
							.getServices(IPrefPanelProvider.SERVICE_NAME)).setVisible(true);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(SeeMeFrame.this, ex.toString());
				}
			}
		});
		extras.add(preferences);
		menuBar.add(file);
		menuBar.add(extras);
		menuBar.add(itsPlugInMenu);
		setJMenuBar(menuBar);
		pack();
	}

	public void open(File file) {
		try {
			itsContext.getSeeMeProjectManager().open(file);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Modell nicht lesbar: " + file + "\n" + e.getMessage());
		}
	}

	public void addToolbar(JToolBar toolbar) {
		itsToolbars.add(toolbar);
		itsToolbars.revalidate();
	}

	/** Lists a plug-in in the plug-in menu with its description. */
	public void addPlugInInfo(final String plugInId, final String description) {
		JMenuItem item = new JMenuItem(plugInId);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(SeeMeFrame.this, "<html><b>" + plugInId + "</b><br>" + description + "</html>");
			}
		});
		itsPlugInMenu.add(item);
	}
}
