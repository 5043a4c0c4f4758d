/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): marks a method that other plug-ins may call. */
package seeme.plugin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PlugInPublishedMethod {
}
