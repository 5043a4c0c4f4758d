/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the preferences dialog: the panel of each
 * registered IPrefPanelProvider; OK saves each panel's settings. */
package seeme.gui.prefs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PreferencesDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final List<AbstractPrefPanel> itsPanels = new ArrayList<AbstractPrefPanel>();

	public PreferencesDialog(Frame parent, List<Object> providers) throws Exception {
		super(parent, "Einstellungen", true);
		JPanel panels = new JPanel();
		panels.setLayout(new BoxLayout(panels, BoxLayout.Y_AXIS));
		for (Object provider : providers) {
			AbstractPrefPanel panel = ((IPrefPanelProvider) provider).createPanel();
			panel.init();
			itsPanels.add(panel);
			panels.add(panel);
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					for (AbstractPrefPanel panel : itsPanels) {
						panel.saveSettings();
					}
					dispose();
				} catch (InvalidInputException ex) {
					JOptionPane.showMessageDialog(PreferencesDialog.this, ex.getMessage());
				}
			}
		});
		getContentPane().add(panels, BorderLayout.CENTER);
		getContentPane().add(ok, BorderLayout.SOUTH);
		pack();
	}
}
