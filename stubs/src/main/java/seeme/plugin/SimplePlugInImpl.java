/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the base of a plug-in; the plug-in manager
 * sets its service manager and host before init(). */
package seeme.plugin;

public abstract class SimplePlugInImpl {
	protected ServiceManager itsServiceManager;
	protected PlugInHost itsPlugInHost;

	public abstract void init();

	public void editorStarted() {
	}

	public void shutdown() throws PlugInException {
	}
}
