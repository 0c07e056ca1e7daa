// Stand-in for the AppsFlyer attribution SDK: logs the events it is given; no network.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib instance;

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void start(Context context) {
        Log.i(TAG, "start " + context.getPackageName());
    }

    /**
     * Only logs the event with its keys sorted; AppsFlyer sends it to its servers.
     */
    public void logEvent(Context context, String event, Map<String, Object> values) {
        Log.i(TAG, "logEvent " + event + " " + new TreeMap<>(values));
    }
}
