/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a small arrow button beside a main button that
 * shows its menu. */
package seeme.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

public class JMultiButton extends JButton {
	private static final long serialVersionUID = 1L;

	public JPopupMenu menu;
	private JButton itsMainButton = this;

	public JMultiButton() {
		super("\u25be");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (menu != null) {
					menu.show(itsMainButton, 0, itsMainButton.getHeight());
				}
			}
		});
	}

	public void setMainButton(JButton mainButton) {
		itsMainButton = mainButton;
	}
}
