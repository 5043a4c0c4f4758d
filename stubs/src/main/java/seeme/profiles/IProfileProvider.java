/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): a service that offers a view profile. */
package seeme.profiles;

public interface IProfileProvider {
	String SERVICE_NAME = "seeme.profiles.IProfileProvider";
}
