// Stand-in for PermissionsDispatcher 2.x's permissions.dispatcher.PermissionRequest (the served
// line is AndroidX 4.x).
package permissions.dispatcher;

/**
 * Handed to an @OnShowRationale method: proceed asks the system for the permissions, cancel
 * gives up and reports the denial.
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
