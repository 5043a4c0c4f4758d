/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): an action registered with the editor; it can be
 * marked as selected. */
package seeme.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class SeeMeAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final Action itsAction;

	public SeeMeAction(Action action, String label) {
		super(label);
		itsAction = action;
	}

	public void actionPerformed(ActionEvent e) {
		itsAction.actionPerformed(e);
	}

	public void setSelected(boolean selected) {
		putValue(Action.SELECTED_KEY, selected);
	}

	public boolean isSelected() {
		return Boolean.TRUE.equals(getValue(Action.SELECTED_KEY));
	}
}
