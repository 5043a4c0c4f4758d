/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a group of components that an "on" button shows
 * and an "off" button folds away. */
package seeme.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class FlippableComponentGroup {
	private JButton itsOn;
	private JButton itsOff;
	private Component[] itsComponents = new Component[0];

	public void setOn(JButton on) {
		itsOn = on;
		on.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setExpanded(true);
			}
		});
	}

	public void setOff(JButton off) {
		itsOff = off;
		off.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setExpanded(false);
			}
		});
	}

	public void setComponents(Component[] components) {
		itsComponents = components;
	}

	public void setExpanded(boolean expanded) {
		for (Component component : itsComponents) {
			component.setVisible(expanded);
		}
		itsOn.setVisible(!expanded);
		itsOff.setVisible(expanded);
	}
}
