/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): texts from a plug-in's bundle (named by its
 * @PlugInDetail) or from the editor's own bundle, and the editor's icons. */
package seeme.gui;

import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import seeme.plugin.PlugInDetail;

public final class SeeMeResourceGrabber {
	private static final Map<Class<?>, ResourceBundle> BUNDLES = new HashMap<Class<?>, ResourceBundle>();
	private static final ResourceBundle EDITOR_BUNDLE = ResourceBundle.getBundle("seeme.gui.seeme");

	private SeeMeResourceGrabber() {
	}

	public static synchronized String getText(Class<?> plugIn, String key) {
		ResourceBundle bundle = BUNDLES.get(plugIn);
		if (bundle == null) {
			bundle = ResourceBundle.getBundle(plugIn.getAnnotation(PlugInDetail.class).resourceBundle());
			BUNDLES.put(plugIn, bundle);
		}
		return lookUp(bundle, key);
	}

	public static String getText(Class<?> plugIn, String key, Object[] arguments) {
		return MessageFormat.format(getText(plugIn, key), arguments);
	}

	public static String getText(String key) {
		return lookUp(EDITOR_BUNDLE, key);
	}

	public static synchronized void unregisterResources(Class<?> plugIn) {
		BUNDLES.remove(plugIn);
	}

	/** @return the icon whose file the editor's bundle names under the key */
	public static Icon getPropertyIcon(String key) {
		return getAnyIcon(getText(key));
	}

	public static Icon getAnyIcon(String fileName) {
		URL url = SeeMeResourceGrabber.class.getResource("icons/" + fileName);
		if (url == null) {
			throw new MissingResourceException("no icon " + fileName, SeeMeResourceGrabber.class.getName(), fileName);
		}
		return new ImageIcon(url);
	}

	private static String lookUp(ResourceBundle bundle, String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return "!" + key + "!";
		}
	}
}
