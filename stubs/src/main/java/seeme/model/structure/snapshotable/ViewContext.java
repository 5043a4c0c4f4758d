/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): which elements of a model a view hides. */
package seeme.model.structure.snapshotable;

import java.util.HashSet;
import java.util.Set;

import seeme.model.structure.Element;

public class ViewContext {
	private final Set<Element> itsHidden;

	public ViewContext(Set<Element> hidden) {
		itsHidden = new HashSet<Element>(hidden);
	}

	public Set<Element> getHidden() {
		return itsHidden;
	}
}
