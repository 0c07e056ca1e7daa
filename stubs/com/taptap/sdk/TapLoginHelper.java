// Stand-in for TapTap's sign-in helper: there is no TapTap account here, so there is no current token.
package com.taptap.sdk;

import android.content.Context;
import android.util.Log;

public class TapLoginHelper {
    private static final String TAG = "TapLoginHelper";

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void init(Context context, String clientId, LoginSdkConfig config) {
        Log.i(TAG, "init " + clientId + " " + config.regionType);
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        Log.i(TAG, "registerLoginCallback");
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public static void getCurrentProfile() {
        Log.i(TAG, "getCurrentProfile: no account");
    }
}
