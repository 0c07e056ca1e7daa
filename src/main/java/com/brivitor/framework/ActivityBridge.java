/*
 * Keeps the current activity in a static field and serves everything else from it: context,
 * package name, UI-thread posting, the service factory and a private preferences file. setActivity
 * must run before any of these are used, because each one reads the field without a null check.
 * The class also forwards named messages to the game engine, with maps serialized to JSON by Gson.
 * It converts org.json objects into plain maps and lists or into a Bundle. Smaller helpers copy
 * files, decode Base64 text as UTF-8 and turn null share data into an empty string.
 */
package com.brivitor.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;

import engine.GameEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static link between the running activity, the game engine and the framework's helpers.
 */
public class ActivityBridge {
    /**
     * Name of the preferences file shared by saveString, saveInt, loadString and loadInt;
     * KeyValueResolver uses a different file.
     */
    private static final String PREFERENCES = "brivitor-framework";

    /**
     * Runs the framework's AsyncTasks.
     */
    public static Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * Set by GameActivity.onCreate through setActivity; every getter and preferences helper below
     * reads it.
     */
    private static Activity activity;
    /**
     * GameActivity sets this true in onStart and false in onStop, so it tells whether the activity
     * is between those two calls.
     */
    private static boolean started;

    public static void setActivity(Activity current) {
        activity = current;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * The activity itself serves as the Context, so preferences and assets come from it.
     */
    public static Context getContext() {
        return activity;
    }

    public static String getPackageName() {
        return activity.getPackageName();
    }

    public static void setStarted(boolean value) {
        started = value;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void runOnUiThread(Runnable action) {
        activity.runOnUiThread(action);
    }

    /**
     * Casts the stored activity. This works while a GameActivity, which implements ServiceFactory,
     * is stored, and throws ClassCastException for any other activity.
     */
    public static ServiceFactory getServiceProvider() {
        return (ServiceFactory) activity;
    }

    /**
     * Looked up on each call rather than kept in a field, so it always follows the activity
     * currently stored.
     */
    private static SharedPreferences preferences() {
        return activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * loadString right after sees the new value.
     */
    public static void saveString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void saveInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static String loadString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static int loadInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    /**
     * Same as sendEventJson: both pass the name and text to GameEngine.sendMessage unchanged.
     */
    public static void sendGameMessage(String name, String text) {
        GameEngine.sendMessage(name, text);
    }

    public static void sendEventJson(String name, String json) {
        GameEngine.sendMessage(name, json);
    }

    /**
     * Serializes with a new Gson; for example, a map holding "score" mapped to 3 reaches the
     * engine as the text {"score":3}.
     */
    public static void sendEvent(String name, Map<String, Object> data) {
        sendEventJson(name, new Gson().toJson(data));
    }

    /**
     * Converts every value through fromJson, so nested objects and arrays become maps and lists at
     * every depth.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(json.get(key)));
        }
        return map;
    }

    /**
     * JSONObject.NULL becomes Java null; strings, numbers and booleans pass through as the boxed
     * values org.json holds.
     */
    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Flat conversion only. Booleans, ints and longs keep their types. Strings, nested objects,
     * arrays and JSONObject.NULL are stored through toString, so a nested {"a":1} becomes that
     * string and NULL becomes "null".
     */
    public static Bundle jsonToBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    /**
     * Copies in 8 KB chunks and overwrites an existing destination. try-with-resources closes both
     * streams, also when a read or write fails.
     */
    public static void copyFile(File source, File destination) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file, which ends the loop; with a non-empty buffer it
            // never returns 0.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * Base64.DEFAULT accepts line breaks in the input; malformed input makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Callers always get a non-null string.
     */
    public static String convertShareData(String text) {
        return text == null ? "" : text;
    }
}
