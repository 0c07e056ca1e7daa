package logging;

import android.util.Log;

/**
 * The one logger. Java callers use the static methods; the consent component holds an instance
 * and calls warning().
 */
public abstract class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public abstract void warning(String message);
}
