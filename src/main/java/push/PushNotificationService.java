/*
 * Registers the app's notification channel, with id "game" and named after the app's name string.
 * Both the constructor and start() create it, the first from an activity and the second from the
 * bridge's context. On systems older than Android 8.0 nothing happens, because channels do not
 * exist there.
 */
package push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.brivitor.framework.ActivityBridge;
import com.brivitor.framework.R;

import messaging.RemoteNotificationService;

/**
 * Push notifications on the app's notification channel.
 */
public class PushNotificationService implements RemoteNotificationService {
    public static final String CHANNEL_ID = "game";

    public PushNotificationService(Activity activity) {
        createChannel(activity);
    }

    public static void start() {
        createChannel(ActivityBridge.getContext());
    }

    private static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists does not add a second one, so calling
            // this more than once is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
