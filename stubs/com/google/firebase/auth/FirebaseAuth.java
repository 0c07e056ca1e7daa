// Stand-in for Firebase Authentication: one instance, no sign-in here.
package com.google.firebase.auth;

import android.util.Log;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public static FirebaseAuth getInstance() {
        if (instance == null) {
            Log.i("FirebaseAuth", "getInstance");
            instance = new FirebaseAuth();
        }
        return instance;
    }
}
