/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the registry of the editor's actions. */
package seeme.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;

public final class SeeMeActions {
	private static final Map<String, SeeMeAction> ACTIONS = new HashMap<String, SeeMeAction>();

	private SeeMeActions() {
	}

	/**
	 * Registers the action under its id; the id is kept in the action under the
	 * key "NAME", the label comes from the plug-in's bundle.
	 */
	public static SeeMeAction createAction(String id, Class<?> plugIn, Action action) {
		action.putValue("NAME", id);
		SeeMeAction seeMeAction = new SeeMeAction(action, SeeMeResourceGrabber.getText(plugIn, id));
		ACTIONS.put(id, seeMeAction);
		return seeMeAction;
	}

	public static SeeMeAction getSeeMeAction(String id) {
		return ACTIONS.get(id);
	}

	/** Adds a button for the action; a selected action's button is marked. */
	public static JButton addToolbarButton(JToolBar toolbar, String id) {
		final JButton button = new JButton(getSeeMeAction(id));
		final Border plain = button.getBorder();
		final Border marked = BorderFactory.createLineBorder(java.awt.Color.BLUE, 2);
		getSeeMeAction(id).addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (Action.SELECTED_KEY.equals(e.getPropertyName())) {
					button.setSelected(Boolean.TRUE.equals(e.getNewValue()));
					button.setBorder(button.isSelected() ? marked : plain);
				}
			}
		});
		toolbar.add(button);
		return button;
	}
}
