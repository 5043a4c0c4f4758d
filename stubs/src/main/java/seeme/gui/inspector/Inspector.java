/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a part of the inspector panel. */
package seeme.gui.inspector;

public interface Inspector {
	void setBodyVisible(boolean visible);
}
