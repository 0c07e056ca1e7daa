package permission;

/**
 * The answer to one permission request.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
