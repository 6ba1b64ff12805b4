package activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.belsatro.studio.R;

import notifications.NotificationService;

/** Start-up work on ResourcePool; kind 3 creates the default notification channel (API 26+). */
public final class ChannelCreator implements Runnable {
    public final Context context;
    public final int kind;

    public ChannelCreator(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            NotificationChannel channel = new NotificationChannel(NotificationService.channelId,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
