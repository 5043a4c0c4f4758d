/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the extensions of an element, by name or by class. */
package seeme.model.structure.extensible;

import java.util.HashMap;
import java.util.Map;

public class ExtensibleComponent {
	private final Map<String, ElementExtension> itsExtensions = new HashMap<String, ElementExtension>();

	public ElementExtension getPersistentElementExtension(String name) {
		ElementExtension extension = itsExtensions.get(name);
		if (extension == null) {
			extension = new ElementExtension();
			itsExtensions.put(name, extension);
		}
		return extension;
	}

	public ElementExtension getPersistentElementExtension(Class<?> owner) {
		return getPersistentElementExtension(owner.getName());
	}
}
