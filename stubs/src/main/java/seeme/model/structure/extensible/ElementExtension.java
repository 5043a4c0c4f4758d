/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): persistent key/value extension of an element. */
package seeme.model.structure.extensible;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ElementExtension {
	private final Map<String, String> itsValues = new LinkedHashMap<String, String>();

	/** @return the value, "" for a key never set */
	public String getValue(String key) {
		String value = itsValues.get(key);
		return value == null ? "" : value;
	}

	public void putValue(String key, String value) {
		itsValues.put(key, value);
	}

	/** @return the flag, false for a key never set */
	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(itsValues.get(key));
	}

	public void putBoolean(String key, boolean value) {
		itsValues.put(key, String.valueOf(value));
	}

	public boolean containsKey(String key) {
		return itsValues.containsKey(key);
	}

	public void removeKey(String key) {
		itsValues.remove(key);
	}

	public Set<String> getKeys() {
		return new LinkedHashSet<String>(itsValues.keySet());
	}
}
