// Stand-in for the Facebook SDK's entry point: keeps the flags it is given; no network.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static final String TAG = "FacebookSdk";
    private static boolean autoLogAppEvents, advertiserIdCollection, autoInit;

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEvents = enabled;
        Log.i(TAG, "autoLogAppEvents " + enabled);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIdCollection = enabled;
        Log.i(TAG, "advertiserIDCollection " + enabled);
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInit = enabled;
        Log.i(TAG, "autoInit " + enabled);
    }

    /**
     * Only logs the three flags, while the real SDK finishes initialising here.
     */
    public static void fullyInitialize() {
        Log.i(TAG, "fullyInitialize autoLogAppEvents=" + autoLogAppEvents + " advertiserIDCollection=" + advertiserIdCollection + " autoInit=" + autoInit);
    }

    public static void sdkInitialize(Context context) {
        Log.i(TAG, "sdkInitialize " + context.getPackageName());
    }
}
