/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a plug-in could not be reached or stopped. */
package seeme.plugin;

public class PlugInException extends Exception {
	private static final long serialVersionUID = 1L;

	public PlugInException(String message) {
		super(message);
	}
}
