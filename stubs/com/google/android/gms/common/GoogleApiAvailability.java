// Stand-in for Play services' availability check: Play services count as available (code 0).
package com.google.android.gms.common;

import android.content.Context;
import android.util.Log;

public class GoogleApiAvailability {
    private static final int SUCCESS = 0;
    private static GoogleApiAvailability instance;

    public static GoogleApiAvailability getInstance() {
        if (instance == null) {
            instance = new GoogleApiAvailability();
        }
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        Log.i("GoogleApiAvailability", "isGooglePlayServicesAvailable " + context.getPackageName());
        return SUCCESS;
    }
}
