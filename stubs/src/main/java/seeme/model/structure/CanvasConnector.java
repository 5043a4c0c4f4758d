/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the element that stands for the model itself. */
package seeme.model.structure;

public class CanvasConnector extends Element {
	public CanvasConnector() {
		super("canvas");
	}
}
