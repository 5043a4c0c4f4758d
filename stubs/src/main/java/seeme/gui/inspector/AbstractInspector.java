/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): an inspector: a title that folds and unfolds
 * its body, which is laid out by MigLayout. */
package seeme.gui.inspector;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public abstract class AbstractInspector extends JPanel implements Inspector {
	private static final long serialVersionUID = 1L;

	protected String title = "";
	protected JPanel inspectorBody = new JPanel(new MigLayout());
	private final JButton itsTitleButton = new JButton();

	public AbstractInspector() {
		super(new BorderLayout());
		itsTitleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setBodyVisible(!inspectorBody.isVisible());
			}
		});
		add(itsTitleButton, BorderLayout.NORTH);
		add(inspectorBody, BorderLayout.CENTER);
	}

	public abstract void initInspector();

	public void addNotify() {
		super.addNotify();
		itsTitleButton.setText(title);
	}

	public void setBodyVisible(boolean visible) {
		inspectorBody.setVisible(visible);
		revalidate();
	}
}
