/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the canvas. It draws the current model's visible
 * elements and then each element's decoration by the view profile; a left
 * click selects (shift adds), a right click shows the popup menu that every
 * registered IPopupPlugIn builds. */
package seeme.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import seeme.canvas.editor.IPopupPlugIn;
import seeme.canvas.tools.Transformation;
import seeme.model.structure.CanvasConnector;
import seeme.model.structure.Divider;
import seeme.model.structure.Element;
import seeme.model.structure.Model;
import seeme.model.structure.Modifier;
import seeme.model.structure.Relation;
import seeme.model.structure.TextContainer;
import seeme.plugin.ServiceManager;
import seeme.profiles.DecorationStep;
import seeme.profiles.ProfileManager;

public class MainView extends JPanel {
	private static final long serialVersionUID = 1L;

	private final SeeMeProjectManager itsProjectManager;
	private final ProfileManager itsProfileManager;
	private final ServiceManager itsServiceManager;
	private final Transformation itsTransformation = new Transformation(1);

	public MainView(SeeMeProjectManager projectManager, ProfileManager profileManager, ServiceManager serviceManager) {
		super(null);
		itsProjectManager = projectManager;
		itsProfileManager = profileManager;
		itsServiceManager = serviceManager;
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(900, 650));
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				select(e);
			}
		});
	}

	public Transformation getTransformation() {
		return itsTransformation;
	}

	private Model getModel() {
		SeeMeModel sm = itsProjectManager.getCurrentModel();
		return sm == null ? null : sm.getModel();
	}

	private void select(MouseEvent e) {
		Model model = getModel();
		if (model == null) {
			return;
		}
		Element hit = elementAt(e.getPoint());
		List<Element> selection = model.getAllSelectedElements();
		if (SwingUtilities.isRightMouseButton(e)) {
			if (hit != null && !selection.contains(hit)) {
				model.setSelectedElements(Collections.singletonList(hit));
			}
			createPopupMenu(hit == null ? model.getCanvasConnector() : hit).show(this, e.getX(), e.getY());
		} else if (e.isShiftDown()) {
			if (hit != null && !selection.contains(hit)) {
				selection.add(hit);
				model.setSelectedElements(selection);
			}
		} else {
			model.setSelectedElements(hit == null ? new ArrayList<Element>() : Collections.singletonList(hit));
		}
	}

	/** @return the popup menu that the registered IPopupPlugIn services build for the element */
	public JPopupMenu createPopupMenu(Element element) {
		JPopupMenu popup = new JPopupMenu();
		for (Object service : itsServiceManager.getServices(IPopupPlugIn.SERVICE_NAME)) {
			((IPopupPlugIn) service).buildCanvasPopupMenu(element, (short) 0, popup);
		}
		return popup;
	}

	/** @return the topmost visible element at the point, or null */
	public Element elementAt(Point point) {
		List<Element> elements = drawnElements();
		for (int i = elements.size() - 1; i >= 0; i--) {
			if (itsTransformation.toView(elements.get(i).getBounds()).contains(point)) {
				return elements.get(i);
			}
		}
		return null;
	}

	/** @return the visible elements in drawing order: dividers, relations, the others */
	private List<Element> drawnElements() {
		List<Element> elements = new ArrayList<Element>();
		Model model = getModel();
		if (model != null) {
			List<Element> all = model.getAllElements();
			for (int pass = 0; pass < 3; pass++) {
				for (Element element : all) {
					int rank = element instanceof Divider ? 0 : element instanceof Relation ? 1 : 2;
					if (rank == pass && !(element instanceof CanvasConnector) && !model.isHidden(element)) {
						elements.add(element);
					}
				}
			}
		}
		return elements;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Model model = getModel();
		if (model == null) {
			return;
		}
		Graphics2D g2D = (Graphics2D) g;
		GUIHelper.adjustRenderingHints(g2D);
		List<Element> elements = drawnElements();
		List<Element> selection = model.getAllSelectedElements();
		for (Element element : elements) {
			Rectangle r = itsTransformation.toView(element.getBounds());
			if (element instanceof Divider) {
				Divider divider = (Divider) element;
				g2D.setColor(divider.getFillColor());
				g2D.fill(divider.getOutline());
				g2D.setColor(Color.DARK_GRAY);
				g2D.setStroke(new BasicStroke(divider.getLineThickness()));
				g2D.draw(divider.getOutline());
				g2D.setStroke(new BasicStroke(1));
				drawText(g2D, divider.getName(), new Rectangle(r.x + 5, r.y, r.width - 10, divider.getName().getFontSize() + 8));
				continue;
			}
			if (element instanceof Relation) {
				Relation relation = (Relation) element;
				Rectangle from = itsTransformation.toView(relation.getFrom().getBounds());
				Rectangle to = itsTransformation.toView(relation.getTo().getBounds());
				g2D.setColor(Color.GRAY);
				g2D.drawLine((int) from.getCenterX(), (int) from.getCenterY(), (int) to.getCenterX(), (int) to.getCenterY());
			}
			g2D.setColor(Color.WHITE);
			g2D.fillRoundRect(r.x, r.y, r.width, r.height, 12, 12);
			g2D.setColor(Color.BLACK);
			g2D.drawRoundRect(r.x, r.y, r.width, r.height, 12, 12);
			drawText(g2D, element instanceof Modifier ? ((Modifier) element).getCondition() : element.getName(), r);
			if (selection.contains(element)) {
				g2D.setColor(Color.BLUE);
				g2D.setStroke(new BasicStroke(2));
				g2D.drawRect(r.x - 3, r.y - 3, r.width + 6, r.height + 6);
				g2D.setStroke(new BasicStroke(1));
			}
		}
		for (Element element : elements) {
			itsProfileManager.getViewProfile().drawDecoration(g2D, element, itsTransformation, DecorationStep.AFTER);
		}
	}

	private static void drawText(Graphics2D g2D, TextContainer text, Rectangle r) {
		g2D.setFont(text.getFont());
		g2D.setColor(text.getTextColor());
		FontMetrics metrics = g2D.getFontMetrics();
		int width = metrics.stringWidth(text.getText());
		int x = text.getFontAlignment() == 0 ? r.x + 4
				: text.getFontAlignment() == 2 ? r.x + r.width - width - 4 : r.x + (r.width - width) / 2;
		g2D.drawString(text.getText(), x, r.y + (r.height + metrics.getAscent() - metrics.getDescent()) / 2);
	}
}
