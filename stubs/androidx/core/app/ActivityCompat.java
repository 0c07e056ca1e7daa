// Stand-in for AndroidX's ActivityCompat: asks the Activity itself.
package androidx.core.app;

import android.app.Activity;
import android.util.Log;

public class ActivityCompat {
    /**
     * Logs each answer, which AndroidX's ActivityCompat does not.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        boolean show = activity.shouldShowRequestPermissionRationale(permission);
        Log.i("ActivityCompat", "shouldShowRequestPermissionRationale " + permission + " " + show);
        return show;
    }
}
