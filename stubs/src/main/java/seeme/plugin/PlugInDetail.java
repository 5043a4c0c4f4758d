/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): describes a plug-in: its id, text bundle and icon. */
package seeme.plugin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PlugInDetail {
	String plugInId();

	String resourceBundle();

	String icon() default "";
}
