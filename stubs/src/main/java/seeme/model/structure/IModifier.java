/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): an element with a condition. */
package seeme.model.structure;

public interface IModifier {
	boolean hasCondition();

	TextContainer getCondition();
}
