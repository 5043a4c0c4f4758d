/*
 * Paints a fixed-size color swatch icon for a button. Each paint fills the whole component with
 * the label background, outlines the lower part with the label foreground (or the disabled
 * foreground), fills it with the button's own foreground color, and draws a bold italic sample
 * text above it. The sample font is built once, on first paint.
 */
package tordalor.quickformat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

import seeme.gui.GUIHelper;

public class BoxButtonIcon implements Icon {
	private final static Logger LOGGER = Logger.getLogger(BoxButtonIcon.class);
	private int itsHeight;
	private int itsWidth;
	private Font itsExampleFont;

	public BoxButtonIcon(int width, int height) {
		LOGGER.debug("created.");
		itsWidth = width;
		itsHeight = height;
	}

	@Override
	public int getIconHeight() {
		return itsHeight;
	}

	@Override
	public int getIconWidth() {
		return itsWidth;
	}

	@Override
	public void paintIcon(Component c, Graphics gOrig, int x, int y) {
		// Works on a copy of the graphics so the color, font and hints set here do not leak to the
		// caller; the copy is disposed at the end.
		Graphics2D g = (Graphics2D) gOrig.create();

		ButtonModel model = ((AbstractButton) c).getModel();
		Rectangle bounds = new Rectangle(c.getSize());
		// Pressed buttons draw everything one pixel right and down.
		if (model.isPressed()) {
			bounds.x++;
			++bounds.y;
		}
		g.setColor(UIManager.getColor("Label.background"));
		g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

		Color foreground;
		if (c.isEnabled()) {
			foreground = UIManager.getColor("Label.foreground");
		} else {
			foreground = UIManager.getColor("Label.disabledForeground");
		}
		g.setColor(foreground);
		g.drawRect(bounds.x + 1, bounds.y + 16, bounds.width - 2, bounds.height - 18);

		GUIHelper.adjustRenderingHints(g);
		// The swatch color is the button's foreground, which QuickFormatManager sets from the
		// color picker.
		g.setColor(c.getForeground());
		g.fillRect(bounds.x + 2, bounds.y + 17, bounds.width - 3, bounds.height - 19);

		g.setColor(Color.BLACK);
		g.setFont(getExampleFont());
		g.drawString("AB", x, 15);

		g.dispose();
	}

	private Font getExampleFont() {
		if (itsExampleFont == null) {
			itsExampleFont = new Font("SansSerif", Font.BOLD | Font.ITALIC, 12);
		}
		return itsExampleFont;
	}

}
