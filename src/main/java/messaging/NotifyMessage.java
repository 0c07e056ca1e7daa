package messaging;

/**
 * A notification's text.
 */
public class NotifyMessage {
    public String title;
    public String body;
}
