/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): small Swing helpers. */
package seeme.swing;

import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractButton;

public final class SwingTools {
	private SwingTools() {
	}

	public static Rectangle2D getStringBounds(String text, Graphics2D g2D) {
		return g2D.getFontMetrics().getStringBounds(text, g2D);
	}

	/** Paints a button's border while the mouse is over it. */
	public static class MouseOverBorder extends MouseAdapter {
		public void mouseEntered(MouseEvent e) {
			((AbstractButton) e.getSource()).setBorderPainted(true);
		}

		public void mouseExited(MouseEvent e) {
			((AbstractButton) e.getSource()).setBorderPainted(false);
		}
	}

	/** Releases a pressed button when the mouse leaves it. */
	public static class MouseClickOnLeave extends MouseAdapter {
		public void mouseExited(MouseEvent e) {
			((AbstractButton) e.getSource()).getModel().setPressed(false);
		}
	}
}
