/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): marks a class that belongs to a plug-in. */
package seeme.plugin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PlugInClass {
	String extensionName();
}
