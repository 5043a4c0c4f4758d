/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): an icon with a small decoration in its lower
 * right corner. */
package seeme.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class DecoratedIcon implements Icon {
	private final Icon itsIcon;
	private Icon itsDecoration;

	public DecoratedIcon(Icon icon) {
		itsIcon = icon;
	}

	public void setDecoration(Icon decoration) {
		itsDecoration = decoration;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		itsIcon.paintIcon(c, g, x, y);
		if (itsDecoration != null) {
			itsDecoration.paintIcon(c, g, x + getIconWidth() - itsDecoration.getIconWidth(),
					y + getIconHeight() - itsDecoration.getIconHeight());
		}
	}

	public int getIconWidth() {
		return itsIcon.getIconWidth();
	}

	public int getIconHeight() {
		return itsIcon.getIconHeight();
	}
}
