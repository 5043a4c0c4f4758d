/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): keeps the active view profile. */
package seeme.profiles;

import seeme.system.SeeMeContextFactory;

public class ProfileManager {
	private IProfile itsViewProfile = new Default();

	public IProfile getViewProfile() {
		return itsViewProfile;
	}

	public void setViewProfile(IProfile profile) {
		itsViewProfile = profile;
		SeeMeContextFactory.getContext().getMainView().repaint();
	}
}
