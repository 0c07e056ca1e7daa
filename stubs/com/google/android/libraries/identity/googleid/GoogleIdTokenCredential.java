// Stand-in for the Google ID token credential: a plain value read from a custom credential's data.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;
import android.util.Log;

public class GoogleIdTokenCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    private final Bundle data;

    private GoogleIdTokenCredential(Bundle data) {
        this.data = data;
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        Log.i("GoogleIdTokenCredential", "createFrom id=" + data.getString("id") + " displayName=" + data.getString("displayName"));
        // Accepts any bundle, where the library throws a parsing exception on data it cannot read.
        return new GoogleIdTokenCredential(data);
    }

    public String getId() {
        return data.getString("id");
    }

    public String getIdToken() {
        return data.getString("idToken");
    }

    public String getDisplayName() {
        return data.getString("displayName");
    }

    public Bundle getData() {
        return data;
    }
}
