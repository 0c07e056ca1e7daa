package options;

/**
 * How much the consent component logs, from nothing to everything.
 */
public enum LoggerLevel {
    NONE, ERROR, WARNING, DEBUG
}
