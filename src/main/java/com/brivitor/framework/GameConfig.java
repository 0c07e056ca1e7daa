package com.brivitor.framework;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's configuration: assets/game_config.properties, loaded once the app has a context, under
 * the values set at run time.
 */
public class GameConfig {
    private static final Properties values = new Properties();
    private static boolean loaded = false;

    private static Properties values() {
        Context context = ActivityBridge.getContext();
        if (!loaded && context != null) {
            loaded = true;
            try (InputStream in = context.getAssets().open("game_config.properties")) {
                Properties file = new Properties();
                file.load(in);
                for (String key : file.stringPropertyNames()) {
                    values.putIfAbsent(key, file.getProperty(key));
                }
            } catch (IOException e) {
                logging.Logger.error("SPGF", "failed to load game config " + e.getMessage());
            }
        }
        return values;
    }

    public static String GetConfigValue(String key) {
        return values().getProperty(key, "");
    }

    public static void SetConfigValue(String key, String value) {
        values().setProperty(key, value);
    }

    /**
     * Sets every value the given stream holds over the current ones.
     */
    public static void overlay(InputStream in) throws IOException {
        values().load(in);
    }
}
