/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): keeps a change listener on the model in focus. */
package seeme.gui.event;

import seeme.gui.SeeMeModel;
import seeme.model.event.ModelChangeListener;
import seeme.model.structure.Model;

public class FocusTracer implements ModelFocusListener {
	/** A change listener that follows the model in focus. */
	public interface TracingModelChangeListener extends ModelChangeListener {
	}

	private final TracingModelChangeListener itsListener;
	private Model itsModel;

	public FocusTracer(TracingModelChangeListener listener) {
		itsListener = listener;
	}

	public void modelFocused(SeeMeModel next) {
		release();
		itsModel = next == null ? null : next.getModel();
		if (itsModel != null) {
			itsModel.addChangeListener(itsListener);
		}
	}

	public void modelReplaced(SeeMeModel seeMeModel, Model previous, boolean focussed) {
		if (focussed) {
			modelFocused(seeMeModel);
		}
	}

	public void release() {
		if (itsModel != null) {
			itsModel.removeChangeListener(itsListener);
			itsModel = null;
		}
	}
}
