/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a service that adds to the canvas popup menu. */
package seeme.canvas.editor;

import javax.swing.JComponent;

import seeme.model.structure.Element;

public interface IPopupPlugIn {
	String SERVICE_NAME = "seeme.canvas.editor.IPopupPlugIn";

	void buildCanvasPopupMenu(Element element, short tool, JComponent popupMenu);
}
