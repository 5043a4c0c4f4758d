/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a key/value specification of an element. */
package seeme.model.structure.attributeable;

public class Specifing {
	private final String itsKey;
	private final String itsValue;

	public Specifing(String key, String value) {
		itsKey = key;
		itsValue = value;
	}

	public String getKey() {
		return itsKey;
	}

	public String getValue() {
		return itsValue;
	}
}
