package helpers;

import com.brivitor.framework.ActivityBridge;
import com.brivitor.framework.GameConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Overlays GameConfig with a game_config.properties in the app's external files dir, when one is there.
 */
public class OverrideSetup {
    public static void apply() {
        File file = new File(ActivityBridge.getContext().getExternalFilesDir(null), "game_config.properties");
        if (!file.isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            GameConfig.overlay(in);
        } catch (IOException e) {
            logging.Logger.error("SPGF", "failed to read " + file + ": " + e.getMessage());
        }
    }
}
