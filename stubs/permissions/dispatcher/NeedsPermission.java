// Stand-in for PermissionsDispatcher 2.x's permissions.dispatcher.NeedsPermission annotation (the served
// line is AndroidX 4.x). The annotation processor is not run; the tree holds the generated
// *PermissionsDispatcher classes.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that needs the permissions; the generated dispatcher calls it once they are held.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface NeedsPermission {
    String[] value();
}
