// Stand-in for PermissionsDispatcher 2.x's permissions.dispatcher.OnShowRationale annotation (the served
// line is AndroidX 4.x). The annotation processor is not run; the tree holds the generated
// *PermissionsDispatcher classes.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that explains why the permissions are needed and gets a PermissionRequest.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnShowRationale {
    String[] value();
}
