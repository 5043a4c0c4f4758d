/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a view profile that decorates elements. */
package seeme.profiles;

import java.awt.Graphics2D;

import seeme.canvas.tools.Transformation;
import seeme.model.structure.Element;

public interface IProfile {
	void drawDecoration(Graphics2D g2D, Element element, Transformation transformation, DecorationStep step);
}
