/*
 * Writes consent log lines under one tag. ERROR and WARNING map to Android's matching priorities,
 * and every other level prints as debug.
 */
package logging;

import android.util.Log;

import options.LoggerLevel;

/**
 * Prints log lines through android.util.Log.
 */
public class PrintHandler {
    public static final String TAG = "Consent";

    public void print(LoggerLevel level, String message) {
        Log.println(level == LoggerLevel.ERROR ? Log.ERROR : level == LoggerLevel.WARNING ? Log.WARN : Log.DEBUG, TAG, message);
    }
}
