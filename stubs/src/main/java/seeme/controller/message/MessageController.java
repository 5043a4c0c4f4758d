/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): executes messages on a model and records
 * undo steps. */
package seeme.controller.message;

import java.util.ArrayList;
import java.util.List;

import seeme.model.event.ModelEvent;
import seeme.model.structure.Model;

public class MessageController {
	private final Model itsModel;
	private final List<Message> itsPending = new ArrayList<Message>();
	private final List<List<Message>> itsUndoSteps = new ArrayList<List<Message>>();

	public MessageController(Model model) {
		itsModel = model;
	}

	public void process(Message message) {
		message.setModel(itsModel);
		message.execute();
		itsPending.add(message);
		itsModel.fireModelChanged(new ModelEvent(itsModel));
	}

	public void createUndoStep() {
		if (!itsPending.isEmpty()) {
			itsUndoSteps.add(new ArrayList<Message>(itsPending));
			itsPending.clear();
		}
	}

	public List<List<Message>> getUndoSteps() {
		return new ArrayList<List<Message>>(itsUndoSteps);
	}
}
