/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): small GUI helpers. */
package seeme.gui;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JFileChooser;

public final class GUIHelper {
	private GUIHelper() {
	}

	public static JFileChooser createFileChooser() {
		return new JFileChooser();
	}

	public static void adjustRenderingHints(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}
}
