/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the inspectors, one below the other, in order. */
package seeme.gui.inspector;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class InspectorPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final List<Inspector> itsInspectors = new ArrayList<Inspector>();

	public InspectorPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setPreferredSize(new Dimension(280, 900));
	}

	public void addInspector(Inspector inspector) {
		itsInspectors.add(inspector);
		relayout();
	}

	public List<Inspector> getInspectorList() {
		return new ArrayList<Inspector>(itsInspectors);
	}

	public boolean isMoveable(Inspector inspector, boolean up) {
		int index = itsInspectors.indexOf(inspector);
		return up ? index > 0 : index >= 0 && index < itsInspectors.size() - 1;
	}

	public void moveInspectorUp(Inspector inspector) {
		int index = itsInspectors.indexOf(inspector);
		itsInspectors.remove(index);
		itsInspectors.add(index - 1, inspector);
		relayout();
	}

	private void relayout() {
		removeAll();
		for (Inspector inspector : itsInspectors) {
			add((Component) inspector);
		}
		validate();
		repaint();
	}
}
