// Stand-in for Play asset delivery's manager factory: one asset-pack manager per application.
package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.util.Log;

/**
 * Caches one manager per application context, logging each new one.
 */
public class AssetPackManagerFactory {
    private static AssetPackManager instance;

    public static synchronized AssetPackManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            Log.i("AssetPackManagerFactory", "getInstance " + application);
            instance = new AssetPackManager(application);
        }
        return instance;
    }
}
