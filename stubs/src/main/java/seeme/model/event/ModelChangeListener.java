/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): listener for model changes. */
package seeme.model.event;

public interface ModelChangeListener {
	void modelChanged(ModelEvent event);
}
