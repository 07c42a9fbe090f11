// Stand-in for PermissionsDispatcher 2.x's permissions.dispatcher.RuntimePermissions annotation
// (the served line is AndroidX 4.x). The annotation processor is not run; the tree holds the
// generated *PermissionsDispatcher classes.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity or fragment whose methods carry permission annotations.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RuntimePermissions {
}
