/*
 * Groups model elements under a tagged divider. It looks in the current model for a divider whose
 * connected elements match the given BasicElements; if none matches, it creates one drawn as a
 * padded rectangle around them. The tags become the divider's visible text, and a new divider also
 * records its full tag text in the tagging extension of the model's canvas connector. Elements
 * that are not BasicElement instances are never connected or measured, and the model is repainted
 * at the end of either branch.
 */
package tordalor.tagging.ui.input;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import plugins.Tagging;

import seeme.model.structure.BasicElement;
import seeme.model.structure.Divider;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.model.structure.extensible.ElementExtension;
import seeme.system.SeeMeContextFactory;

public class TagGroup {

	private static final Logger LOGGER = Logger.getLogger(TagGroup.class);

	/**
	 * overwrite is read only when a matching divider already exists; a newly created divider
	 * ignores it.
	 */
	public static void createElementGroup(List<Element> elements,
			List<String> tags, boolean overwrite) {
		if (tags.isEmpty())
			return; // a group is named by its tags
		// NaN marks an unset bound, so the first BasicElement sets each bound and later ones widen
		// it with min or max.
		double minX = Double.NaN;
		double maxX = Double.NaN;
		double minY = Double.NaN;
		double maxY = Double.NaN;

		Divider div = null;
		// check if this group of elements already has a divider
		List<Divider> dividers = SeeMeContextFactory.getContext()
				.getSeeMeProjectManager().getCurrentModel().getModel()
				.getDividerList();
		boolean divExists = false;

		for (Divider tempDiv : dividers) {
			LOGGER.debug("Checking Divider " + tempDiv.getText());
			List<Element> divElements = tempDiv.getConnectedElements();
			// Each BasicElement is removed from this divider's list once found, so an empty list
			// afterwards means the divider connects nothing beyond the group; the first element it
			// lacks rejects the divider.
			for (Element element : elements) {
				if (!(element instanceof BasicElement)) {
					divElements.remove(element);
					continue;
				}
				if (!divElements.contains(element)) {
					LOGGER.info("This divider does NOT contain element: "
							+ element.getName());
					divExists = false;
					break;
				} else {
					LOGGER.debug("This divider contains element: "
							+ element.getName());
					divExists = true;
					divElements.remove(element);
				}
			}
			if (divExists && divElements.size() == 0) {
				div = tempDiv;
				LOGGER.debug("Setting this divider as working divider");
				break;
			}
		}
		if (div == null) {
			div = new Divider();
			SeeMeContextFactory.getContext().getSeeMeProjectManager()
					.getCurrentModel().getModel().addDivider(div);
			for (Element element : elements) {
				if (!(element instanceof BasicElement)) {
					continue;
				}

				if (element.getName() != null) {
					LOGGER.debug("processing element: "
							+ element.getName().getText());
				}
				LOGGER.debug("elements X: " + element.getX());
				LOGGER.debug("elements Y: " + element.getY());
				LOGGER.debug("elements width: " + element.getWidth());
				LOGGER.debug("elements height: " + element.getHeight());

				if (Double.isNaN(minX)) {
					minX = element.getX();
				} else {
					minX = Math.min(minX, element.getX());
				}
				if (Double.isNaN(maxX)) {
					maxX = element.getX() + element.getWidth();
				} else {
					maxX = Math.max(maxX, element.getX() + element.getWidth());
				}
				if (Double.isNaN(minY)) {
					minY = element.getY();
				} else {
					minY = Math.min(minY, element.getY());
				}
				if (Double.isNaN(maxY)) {
					maxY = element.getY() + element.getHeight();
				} else {
					maxY = Math
							.max(maxY, element.getY() + element.getHeight());
				}
				div.addConnectedElement(element);
				LOGGER.debug("minX: " + minX);
				LOGGER.debug("minY: " + minY);
				LOGGER.debug("maxX: " + maxX);
				LOGGER.debug("maxY: " + maxY);
			}

			// Worked example: elements at (10,20) sized 50x30 and (100,40) sized 20x10 give x
			// 10..120 and y 20..50; with offset 15 the corners are (-5,5), (135,5), (135,65) and
			// (-5,65), and the first point is repeated to close the outline.
			long offset = 15;

			ArrayList<Point2D.Double> creationPoints;
			creationPoints = new ArrayList<Point2D.Double>();
			creationPoints.add(new Point2D.Double(minX - offset, minY - offset));
			creationPoints.add(new Point2D.Double(maxX + offset, minY - offset));
			creationPoints.add(new Point2D.Double(maxX + offset, maxY + offset));
			creationPoints.add(new Point2D.Double(minX - offset, maxY + offset));
			creationPoints.add(new Point2D.Double(minX - offset, minY - offset));

			div.setSegmentsFromPointList(creationPoints);

			// Each tag is appended with a trailing space, so tags a and b give the text "a b ".
			for (String tag : tags) {
				if (div.getText() != null && !div.getText().equalsIgnoreCase("")) {
					String text = div.getText();
					text += tag;
					text += " ";
					div.setText(text);
				} else {
					div.setText(tag + " ");
				}
			}
			String text = div.getText();
			Model model = SeeMeContextFactory.getContext()
					.getSeeMeProjectManager().getCurrentModel().getModel();
			ElementExtension ext = Tagging.getTaggingExtension(model
					.getCanvasConnector());

			// The first space-separated token builds the key, so the text "a b " is stored as
			// DIV:a with the value "a b ". The last character is then cut from the visible text,
			// leaving "a b".
			String[] temp = text.split(" ");
			String divName = temp[0];
			ext.putValue("DIV:" + divName, text);
			div.setText(text.substring(0, text.length() - 1));
			div.setLineThickness(4);
			div.setFillColor(new Color(204, 255, 204));
			div.setTextColor(new Color(0, 0, 0));
			div.setTextSize(24);
			SeeMeContextFactory.getContext().getSeeMeProjectManager()
					.getCurrentModel().getModel().repaint();
		} else {
			// drop the existing tags when overwriting
			if (overwrite) {
				div.setText("");
			}	

			// Here the separator goes before each appended tag: the existing text "a b" plus tag c
			// becomes "a b c", or just "c" when overwrite cleared the text first.
			for (String tag : tags) {
				if (div.getText() != null && !div.getText().equalsIgnoreCase("")) {
					String text = div.getText();
					text += " ";
					text += tag;
					div.setText(text);
				} else {
					div.setText(tag);
				}
			}
			// Unlike a new divider, a reused one gets no DIV: entry and keeps its current line
			// thickness.
			div.setFillColor(new Color(204, 255, 204));
			div.setTextColor(new Color(0, 0, 0));
			div.setTextSize(24);
			SeeMeContextFactory.getContext().getSeeMeProjectManager()
					.getCurrentModel().getModel().repaint();
		}
	}
}
