/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): keeps named view contexts of a model and restores them. */
package seeme.model.structure.snapshotable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import seeme.model.structure.Model;

public class SnapshotManager {
	private final Model itsModel;
	private final Map<String, ViewContext> itsSnapshots = new LinkedHashMap<String, ViewContext>();

	public SnapshotManager(Model model) {
		itsModel = model;
	}

	public static ViewContext deriveViewContext(Model model) {
		return new ViewContext(model.getHiddenElements());
	}

	public void makeSnapshot(String name, ViewContext context) {
		itsSnapshots.put(name, context);
	}

	public void restoreSnapshot(String name) {
		ViewContext context = itsSnapshots.get(name);
		if (context != null) {
			itsModel.setHiddenElements(context.getHidden());
		}
	}

	public Set<String> getAllSnapshots() {
		return new LinkedHashSet<String>(itsSnapshots.keySet());
	}

	public List<String> getAllSnapshotsSorted() {
		List<String> names = new ArrayList<String>(itsSnapshots.keySet());
		Collections.sort(names);
		return names;
	}
}
