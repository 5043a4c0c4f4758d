/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the proxy type of the K2 web service plug-in,
 * which is not loaded here. */
package seeme.plugin.proxies;

import java.util.List;

public interface plugins_K2Webservice {
	boolean isStarted();

	List<String> getTagsFromServer();
}
