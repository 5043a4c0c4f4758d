/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a modifier with a condition. */
package seeme.model.structure;

public class Modifier extends Element implements IModifier {
	private final TextContainer itsCondition = new TextContainer(this, "");

	public Modifier() {
		super("modifier");
	}

	public boolean hasCondition() {
		return !itsCondition.getText().isEmpty();
	}

	public TextContainer getCondition() {
		return itsCondition;
	}
}
