/*
 * Checks single runtime permissions and asks the ActivityBridge activity for missing ones.
 * requestPermission calls back at once when the permission is held. Otherwise it stores the
 * callback in a static map under a code from a counter that starts at 100, so the first request
 * uses 100 and the next 101. The activity's result must be passed to onRequestPermissionsResult,
 * which takes the callback out by that code.
 */
package utils;

import android.content.pm.PackageManager;

import com.brivitor.framework.ActivityBridge;

import java.util.HashMap;
import java.util.Map;

import permission.PermissionCallback;

/**
 * Checks runtime permissions and asks the activity for missing ones.
 */
public class PermissionHelper {
    private static final Map<Integer, PermissionCallback> pending = new HashMap<Integer, PermissionCallback>();
    private static int nextRequestCode = 100;

    public static boolean hasPermission(String permission) {
        return ActivityBridge.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Answers at once when the permission is held; otherwise asks the activity, which answers
     * through onRequestPermissionsResult.
     */
    public static void requestPermission(String permission, String description, PermissionCallback callback) {
        if (hasPermission(permission)) {
            callback.onGranted();
            return;
        }
        logging.Logger.debug("SPGF.PERMISSION", "request " + permission + ": " + description);
        int requestCode = nextRequestCode++;
        pending.put(requestCode, callback);
        ActivityBridge.getActivity().requestPermissions(new String[]{permission}, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Removing the entry makes each callback fire at most once, and unknown or repeated codes
        // are dropped.
        PermissionCallback callback = pending.remove(requestCode);
        if (callback == null) {
            return;
        }
        // An empty grantResults array counts as denied, and only the first result is read.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
