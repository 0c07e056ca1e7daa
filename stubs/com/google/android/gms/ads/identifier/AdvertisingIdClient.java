// Stand-in for Play services' advertising id client: a random id made once per install and kept.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class AdvertisingIdClient {
    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("advertising-id-client", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            // A random id kept in this app's own preferences, where Play services reads the
            // device-wide one.
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        Log.i("AdvertisingIdClient", "getAdvertisingIdInfo " + id);
        return new Info(id);
    }
}
