/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): the plain view profile, which adds nothing. */
package seeme.profiles;

import java.awt.Graphics2D;

import seeme.canvas.tools.Transformation;
import seeme.model.structure.Element;

public class Default implements IProfile, Cloneable {
	protected String itsName = "Default";
	protected String itsDescription = "Default";

	public void drawDecoration(Graphics2D g2D, Element element, Transformation transformation, DecorationStep step) {
	}
}
