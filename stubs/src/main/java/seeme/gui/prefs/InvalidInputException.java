/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a preference was given a value it can't take. */
package seeme.gui.prefs;

public class InvalidInputException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidInputException(String message) {
		super(message);
	}
}
