/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a view profile that draws through each of its
 * profiles. */
package seeme.profiles;

import java.awt.Graphics2D;

import seeme.canvas.tools.Transformation;
import seeme.model.structure.Element;

public class Queue implements IProfile {
	private IProfile[] itsProfiles;

	public Queue(IProfile[] profiles) {
		itsProfiles = profiles;
	}

	public IProfile[] getProfiles() {
		return itsProfiles;
	}

	public void setProfiles(IProfile[] profiles) {
		itsProfiles = profiles;
	}

	public void drawDecoration(Graphics2D g2D, Element element, Transformation transformation, DecorationStep step) {
		for (IProfile profile : itsProfiles) {
			profile.drawDecoration(g2D, element, transformation, step);
		}
	}
}
