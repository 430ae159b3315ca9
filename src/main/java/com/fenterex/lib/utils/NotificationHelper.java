/*
 * Shows a single progress notification for the app, wrapping a Context so it can reach the app
 * icon, resources and notification service. Each showNotification call rebuilds the whole
 * notification and posts it under the fixed id 2, so repeated calls update one entry instead of
 * stacking new ones. On Android 8.0 and later a low-importance channel is created on first use;
 * older releases use no channel. The NotificationManager is looked up once and cached.
 */
package com.fenterex.lib.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.decoder.StringDecoder;

public class NotificationHelper extends ContextWrapper {

    /**
     * Channel id and display name, used only on Android 8.0 and later; once a channel exists under
     * this id, creation is skipped, so a changed name or importance is not applied to it.
     */
    public static final String CHANNEL_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CHANNEL_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    private NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);

    }


    /**
     * progress is drawn against a maximum of 100, so 45 fills 45% of the bar. A non-null intent
     * becomes the tap action and makes the notification dismiss itself when tapped; with a null
     * intent it stays until replaced or cleared.
     */
    public void showNotification(String title, String content, int progress, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 获取或创建通道
            if (getNotificationManager().getNotificationChannel(CHANNEL_ID) == null) {
                //为了兼容android8.0 第一个参数是渠道id，第二个是渠道名称，第三个为通知级别
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                getNotificationManager().createNotificationChannel(notificationChannel);
            }
            Notification.Builder notificationBuilder = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), getApplicationInfo().icon))
                    .setProgress(100, progress, false)
                    .setNumber(1)
                    .setAutoCancel(intent != null)
                    ;
            if (intent != null) {
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for equal
                // intents and refreshes its extras on each call.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.setContentIntent(pendingIntent);
            }


            Notification notification = notificationBuilder.build();
            getNotificationManager().notify(2, notification);
        } else {
            Notification.Builder notificationBuilder = new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), getApplicationInfo().icon))
                    .setProgress(100, progress, false)
                    .setAutoCancel(intent != null);
            if (intent != null) {
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.setContentIntent(pendingIntent);
            }
            Notification notification = notificationBuilder.build();
            getNotificationManager().notify(2, notification);
        }
    }


    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return notificationManager;
    }
}
