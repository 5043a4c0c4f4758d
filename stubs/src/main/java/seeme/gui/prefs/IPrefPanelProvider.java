/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a service that offers a panel of the preferences
 * dialog. */
package seeme.gui.prefs;

public interface IPrefPanelProvider {
	String SERVICE_NAME = "seeme.gui.prefs.IPrefPanelProvider";

	AbstractPrefPanel createPanel() throws Exception;
}
