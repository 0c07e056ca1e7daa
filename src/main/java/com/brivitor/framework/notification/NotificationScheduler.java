/*
 * Builds and posts one auto-cancelling notification per message, with its title and body and a
 * platform info icon. From Android O on, the notification is posted on the push service's channel.
 */
package com.brivitor.framework.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.brivitor.framework.ActivityBridge;

import messaging.NotifyMessage;

import push.PushNotificationService;

/**
 * Posts messages as notifications on the push channel.
 */
public class NotificationScheduler {
    /**
     * Shared counter for notification ids. Each dispatch takes the current value and then
     * increments it, so notifications posted during one process run do not replace each other.
     */
    private static int nextId = 1;

    public static void dispatch(NotifyMessage msg) {
        Context context = ActivityBridge.getContext();
        // The channel may not exist yet when consent has not started the SDKs.
        PushNotificationService.start();
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, PushNotificationService.CHANNEL_ID)
                : new Notification.Builder(context);
        Notification notification = builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(msg.title)
                .setContentText(msg.body)
                .setAutoCancel(true)
                .build();
        context.getSystemService(NotificationManager.class).notify(nextId++, notification);
    }
}
