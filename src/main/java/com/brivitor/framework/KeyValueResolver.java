/*
 * Saves and reads strings in a private preferences file kept apart from ActivityBridge's, using
 * the context that ActivityBridge holds.
 */
package com.brivitor.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Share data that the game keeps between runs, in one SharedPreferences file.
 */
public class KeyValueResolver {
    private static final String PREFERENCES = "brivitor-share-data";

    /**
     * One stored entry.
     */
    public static class Entry {
        private final String value;

        public Entry(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private static SharedPreferences preferences() {
        return ActivityBridge.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * apply() makes the value readable at once and writes it to disk in the background.
     */
    public static void setBigKrakenShare(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Never returns null: a missing key gives an Entry whose getValue() is null.
     */
    public static Entry getBigKrakenShare(String key) {
        return new Entry(preferences().getString(key, null));
    }
}
