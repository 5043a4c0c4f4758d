/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): an element of a model with a name, bounds,
 * children, relations, specifications and extensions. */
package seeme.model.structure;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import seeme.model.structure.attributeable.Specifing;
import seeme.model.structure.extensible.ExtensibleComponent;

public class Element {
	private static final AtomicLong IDS = new AtomicLong();

	private final long itsID = IDS.incrementAndGet();
	private final String itsType;
	private Model itsModel;
	private TextContainer itsName;
	private final Rectangle2D.Double itsBounds = new Rectangle2D.Double();
	private final List<Element> itsChilds = new ArrayList<Element>();
	private final List<Relation> itsRelations = new ArrayList<Relation>();
	private final List<Specifing> itsSpecifications = new ArrayList<Specifing>();
	private final ExtensibleComponent itsExtensibleComponent = new ExtensibleComponent();

	protected Element(String type) {
		itsType = type;
	}

	public long getID() {
		return itsID;
	}

	public String getType() {
		return itsType;
	}

	public Model getModel() {
		return itsModel;
	}

	void setModel(Model model) {
		itsModel = model;
	}

	public TextContainer getName() {
		if (itsName == null) {
			itsName = new TextContainer(this, "");
		}
		return itsName;
	}

	public boolean hasName() {
		return !getName().getText().isEmpty();
	}

	public double getX() {
		return itsBounds.x;
	}

	public double getY() {
		return itsBounds.y;
	}

	public double getWidth() {
		return itsBounds.width;
	}

	public double getHeight() {
		return itsBounds.height;
	}

	public Rectangle2D getBounds() {
		return (Rectangle2D) itsBounds.clone();
	}

	public void setBounds(double x, double y, double width, double height) {
		itsBounds.setRect(x, y, width, height);
	}

	public List<Element> getChilds() {
		return new ArrayList<Element>(itsChilds);
	}

	public void addChild(Element child) {
		itsChilds.add(child);
	}

	public List<Relation> getRelations() {
		return getAllRelations();
	}

	public List<Relation> getAllRelations() {
		return new ArrayList<Relation>(itsRelations);
	}

	void addRelation(Relation relation) {
		itsRelations.add(relation);
	}

	public Collection<Specifing> getAllSpecifications() {
		return new ArrayList<Specifing>(itsSpecifications);
	}

	public void addSpecification(String key, String value) {
		itsSpecifications.add(new Specifing(key, value));
	}

	public void deleteSpecification(Specifing specification) {
		itsSpecifications.remove(specification);
	}

	public ExtensibleComponent getExtensibleComponent() {
		return itsExtensibleComponent;
	}
}
