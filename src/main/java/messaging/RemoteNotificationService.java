package messaging;

/**
 * A push service that the service factory hands out.
 */
public interface RemoteNotificationService {
}
