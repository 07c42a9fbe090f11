// Stand-in for PermissionsDispatcher 2.x's permissions.dispatcher.OnNeverAskAgain annotation (the served
// line is AndroidX 4.x). The annotation processor is not run; the tree holds the generated
// *PermissionsDispatcher classes.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method called when the user denied with "never ask again".
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnNeverAskAgain {
    String[] value();
}
