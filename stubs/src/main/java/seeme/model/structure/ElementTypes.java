/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): tells the kind of an element. */
package seeme.model.structure;

public final class ElementTypes {
	private ElementTypes() {
	}

	public static boolean isTextContainer(Element element) {
		return element instanceof TextContainer;
	}

	public static boolean isBasicElement(Element element) {
		return element instanceof BasicElement;
	}

	public static boolean isEntityOnRelation(Element element) {
		return element instanceof Relation;
	}

	public static boolean isModifier(Element element) {
		return element instanceof IModifier;
	}
}
