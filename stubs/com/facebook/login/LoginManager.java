// Stand-in for Facebook's LoginManager: no sign-in can happen here, so a sign-in answers with an error.
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static final String TAG = "LoginManager";
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        Log.i(TAG, "registerCallback");
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i(TAG, "logInWithReadPermissions " + permissions);
        if (callback != null) {
            // Unlike the Facebook SDK, which opens its sign-in screen and answers later, this stub
            // reports an error at once on the calling thread.
            callback.onError(new FacebookException("Facebook sign-in is not available"));
        }
    }

    public void logOut() {
        Log.i(TAG, "logOut");
        AccessToken.setCurrentAccessToken(null);
    }
}
