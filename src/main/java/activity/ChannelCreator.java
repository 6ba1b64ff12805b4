/*
 * Creates the app's notification channel on the id NotificationService uses, with the app's label
 * as its visible name and the importance given to the constructor; it needs to run before
 * notifications are posted to that channel.
 */
package activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import notifications.NotificationService;

/**
 * Creates the app's default notification channel (NotificationService.channelId) with the given
 * importance (3: default).
 */
public final class ChannelCreator implements Runnable {
    public final Context context;
    public final int importance;

    public ChannelCreator(Context context, int importance) {
        this.context = context;
        this.importance = importance;
    }

    @Override
    public void run() {
        // Notification channels exist only from API 26, so on older systems nothing is done.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        manager.createNotificationChannel(new NotificationChannel(NotificationService.channelId, name, importance));
    }
}
