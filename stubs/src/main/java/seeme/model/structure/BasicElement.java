/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a basic element. */
package seeme.model.structure;

public class BasicElement extends Element {
	public BasicElement() {
		super("basic");
	}
}
