package logging;

import options.LoggerLevel;

/**
 * Passes a warning on to its print handler only when the level lets warnings through.
 */
public class LoggerImpl extends Logger {
    private final LoggerLevel level;
    private final PrintHandler handler;

    public LoggerImpl(LoggerLevel level, PrintHandler handler) {
        this.level = level;
        this.handler = handler;
    }

    @Override
    public void warning(String message) {
        if (level.compareTo(LoggerLevel.WARNING) >= 0) {
            handler.print(LoggerLevel.WARNING, message);
        }
    }
}
