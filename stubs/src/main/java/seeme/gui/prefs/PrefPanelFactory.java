/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): creates a preference panel of a given class;
 * equal to another factory for the same class. */
package seeme.gui.prefs;

public class PrefPanelFactory implements IPrefPanelProvider {
	private final Class<? extends AbstractPrefPanel> itsPanelClass;

	public PrefPanelFactory(Class<? extends AbstractPrefPanel> panelClass) {
		itsPanelClass = panelClass;
	}

	public AbstractPrefPanel createPanel() throws Exception {
		return itsPanelClass.newInstance();
	}

	public boolean equals(Object other) {
		return other instanceof PrefPanelFactory && ((PrefPanelFactory) other).itsPanelClass == itsPanelClass;
	}

	public int hashCode() {
		return itsPanelClass.hashCode();
	}
}
