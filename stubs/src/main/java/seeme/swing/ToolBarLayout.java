/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): lays out a toolbar's components in a row. */
package seeme.swing;

import java.awt.Container;
import java.awt.FlowLayout;

public class ToolBarLayout extends FlowLayout {
	private static final long serialVersionUID = 1L;

	public ToolBarLayout(Container toolbar, int orientation) {
		super(FlowLayout.LEFT, 2, 2);
	}
}
