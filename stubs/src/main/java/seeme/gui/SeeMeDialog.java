/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the editor's dialog. */
package seeme.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.UIManager;

public class SeeMeDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public static final Icon ICON_INFO = UIManager.getIcon("OptionPane.informationIcon");

	public SeeMeDialog(Frame parent, boolean modal, Icon icon, int decoration) {
		super(parent, modal);
	}

	public SeeMeDialog(Dialog parent, boolean modal, Icon icon, int decoration) {
		super(parent, modal);
	}

	/** Closes the dialog. */
	public void cancelActionPerformed(ActionEvent e) {
		dispose();
	}

	/** Sets the dialog's content and packs it. */
	public void setPanel(JComponent panel) {
		getContentPane().add(panel);
		pack();
	}
}
