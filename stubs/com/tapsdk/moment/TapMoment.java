// Stand-in for TapTap Moments: no TapTap account here, so notifications cannot be fetched.
package com.tapsdk.moment;

import android.app.Activity;
import android.util.Log;

public class TapMoment {
    private static final String TAG = "TapMoment";
    public static final int ORIENTATION_LANDSCAPE = 0;
    private static TapMomentCallback callback;

    public interface TapMomentCallback {
        void onCallback(int code, String message);
    }

    public static void init(Activity activity, String clientId, boolean isCN) {
        Log.i(TAG, "init " + clientId + " cn=" + isCN);
    }

    public static void setCallback(TapMomentCallback momentCallback) {
        callback = momentCallback;
    }

    public static void fetchNotification() {
        Log.i(TAG, "fetchNotification");
        if (callback != null) {
            callback.onCallback(20100, "no TapTap account");
        }
    }

    /**
     * This stub only logs, while the TapTap SDK opens the Moments page in the given orientation.
     */
    public static void open(int orientation) {
        Log.i(TAG, "open orientation=" + orientation);
    }
}
