package utils;

/**
 * Text helpers for the game's '|'-separated lists.
 */
public class StringUtils {
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static String[] splitToArray(String text) {
        if (isNullOrEmpty(text)) {
            return new String[0];
        }
        return text.split("\\|");
    }
}
