/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): helpers of the editor. */
package seeme.utils;

import java.io.File;

public final class Toolbox {
	private Toolbox() {
	}

	/** @return the system property seeme.home, else ~/.seeme */
	public static File getSeeMeHome() {
		File home = new File(System.getProperty("seeme.home", new File(System.getProperty("user.home"), ".seeme").getPath()));
		home.mkdirs();
		return home;
	}
}
