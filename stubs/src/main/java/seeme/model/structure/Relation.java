/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a relation between two elements. */
package seeme.model.structure;

public class Relation extends Element {
	private Element itsFrom;
	private Element itsTo;

	public Relation() {
		super("relation");
	}

	public void setEnds(Element from, Element to) {
		itsFrom = from;
		itsTo = to;
		from.addRelation(this);
		to.addRelation(this);
	}

	public Element getFrom() {
		return itsFrom;
	}

	public Element getTo() {
		return itsTo;
	}
}
