/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): from model to view coordinates. */
package seeme.canvas.tools;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class Transformation {
	private final double itsZoom;

	public Transformation(double zoom) {
		itsZoom = zoom;
	}

	public double getZoom() {
		return itsZoom;
	}

	public Rectangle toView(Rectangle2D bounds) {
		return new Rectangle2D.Double(bounds.getX() * itsZoom, bounds.getY() * itsZoom, bounds.getWidth() * itsZoom,
				bounds.getHeight() * itsZoom).getBounds();
	}
}
