/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): offers one view profile. */
package seeme.profiles;

public class ProfileProviderImpl implements IProfileProvider {
	private final IProfile itsProfile;

	public ProfileProviderImpl(IProfile profile) {
		itsProfile = profile;
	}
}
