/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): hands events of opened and focused models to
 * their listeners. */
package seeme.gui.event;

import java.util.ArrayList;
import java.util.List;

import seeme.gui.SeeMeModel;

public class EventCenter {
	private final List<OpenedModelListListener> itsOpenedModelListListeners = new ArrayList<OpenedModelListListener>();
	private final List<ModelFocusListener> itsModelFocusListeners = new ArrayList<ModelFocusListener>();

	public void addOpenedModelListListener(OpenedModelListListener listener) {
		itsOpenedModelListListeners.add(listener);
	}

	public void removeOpenedModelListListener(OpenedModelListListener listener) {
		itsOpenedModelListListeners.remove(listener);
	}

	public void addModelFocusListener(ModelFocusListener listener) {
		itsModelFocusListeners.add(listener);
	}

	public void removeModelFocusListener(ModelFocusListener listener) {
		itsModelFocusListeners.remove(listener);
	}

	public void fireModelOpened(SeeMeModel sm) {
		for (OpenedModelListListener listener : new ArrayList<OpenedModelListListener>(itsOpenedModelListListeners)) {
			listener.modelOpened(sm);
		}
	}

	public void fireCurrentModelChanged(SeeMeModel sm) {
		for (OpenedModelListListener listener : new ArrayList<OpenedModelListListener>(itsOpenedModelListListeners)) {
			listener.changeCurrentModel(sm);
		}
		for (ModelFocusListener listener : new ArrayList<ModelFocusListener>(itsModelFocusListeners)) {
			listener.modelFocused(sm);
		}
	}
}
