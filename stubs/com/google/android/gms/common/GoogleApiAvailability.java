// Stand-in for Play services' availability check: 0 (SUCCESS) when the package com.google.android.gms is installed, else 1 (SERVICE_MISSING).
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class GoogleApiAvailability {
    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;
    private static GoogleApiAvailability instance;

    public static GoogleApiAvailability getInstance() {
        if (instance == null) {
            instance = new GoogleApiAvailability();
        }
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        Log.i("GoogleApiAvailability", "isGooglePlayServicesAvailable " + context.getPackageName());
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            // Presence alone gives 0 here; Play services also checks its version and whether it is
            // enabled.
            return SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }
}
