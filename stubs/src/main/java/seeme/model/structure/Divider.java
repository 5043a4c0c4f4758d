/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a divider drawn around connected elements. */
package seeme.model.structure;

import java.awt.Color;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class Divider extends Element {
	private final List<Element> itsConnectedElements = new ArrayList<Element>();
	private final Path2D.Double itsOutline = new Path2D.Double();
	private int itsLineThickness = 1;
	private Color itsFillColor = Color.WHITE;

	public Divider() {
		super("divider");
	}

	public String getText() {
		return getName().getText();
	}

	public void setText(String text) {
		getName().setText(text);
	}

	/** @return a copy of the connected elements */
	public List<Element> getConnectedElements() {
		return new ArrayList<Element>(itsConnectedElements);
	}

	public void addConnectedElement(Element element) {
		itsConnectedElements.add(element);
	}

	public void setSegmentsFromPointList(List<Point2D.Double> points) {
		itsOutline.reset();
		for (Point2D.Double point : points) {
			if (itsOutline.getCurrentPoint() == null) {
				itsOutline.moveTo(point.x, point.y);
			} else {
				itsOutline.lineTo(point.x, point.y);
			}
		}
		Rectangle2D bounds = itsOutline.getBounds2D();
		setBounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
	}

	public Path2D getOutline() {
		return itsOutline;
	}

	public int getLineThickness() {
		return itsLineThickness;
	}

	public void setLineThickness(int thickness) {
		itsLineThickness = thickness;
	}

	public Color getFillColor() {
		return itsFillColor;
	}

	public void setFillColor(Color color) {
		itsFillColor = color;
	}

	public void setTextColor(Color color) {
		getName().setTextColor(color);
	}

	public void setTextSize(int size) {
		getName().setFontSize(size);
	}
}
