/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a plug-in asked for is not loaded. */
package seeme.plugin;

public class PlugInConfigurationError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PlugInConfigurationError(String message) {
		super(message);
	}
}
