/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the one context of a run. */
package seeme.system;

public final class SeeMeContextFactory {
	private static SeeMeContext theContext;

	private SeeMeContextFactory() {
	}

	public static synchronized SeeMeContext getContext() {
		if (theContext == null) {
			theContext = new SeeMeContext();
		}
		return theContext;
	}
}
