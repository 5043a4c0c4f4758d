/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): when a view profile draws. */
package seeme.profiles;

public enum DecorationStep {
	BEFORE, AFTER
}
