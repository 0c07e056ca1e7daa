package events;

/**
 * Receives keyed events, such as the states of a tracked asset pack.
 */
public interface EventListener {
    void onEvent(String key, String data);
}
