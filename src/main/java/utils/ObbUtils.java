/*
 * Builds this install's main expansion file path: the OBB directory plus
 * main.<versionCode>.<package>.obb, for example main.12.com.x.obb. A failed package lookup is
 * logged and leaves version 0 in the name.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brivitor.framework.ActivityBridge;

/**
 * Where the expansion file of this install lives.
 */
public class ObbUtils {
    public static String getMainObbPath() {
        Context context = ActivityBridge.getContext();
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            logging.Logger.error("SPGF", e.getLocalizedMessage());
        }
        return context.getObbDir() + "/main." + versionCode + "." + context.getPackageName() + ".obb";
    }
}
