package notifications;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.belsatro.sdk.service.notifications.BelsatroPushLoadImageWork;
import com.belsatro.sdk.service.notifications.BelsatroShowPushWork;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.log.Logger2;
import app.request.PushTokenRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The push receiver: a message's data becomes the work input of BelsatroPushLoadImageWork, which
 * fetches the image, and then of BelsatroShowPushWork, which posts the notification.
 */
public class NotificationService extends FirebaseMessagingService {
    /** The default channel, made at start (ChannelCreator 3) and used when a push names none. */
    public static String channelId;

    static final List<String> INT_KEYS = Arrays.asList("notification_accent_color", "notification_id",
            "notification_visibility", "notification_priority", "notification_icon");

    public static void init() {
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> Logger2.print("CNotificationService", "Push token: %s", 0, false, token));
    }

    /**
     * A new push token (FCM's first one, or a replacement) is registered with the backend for the
     * app's provider and Firebase project (PushTokenRequest, which reads them from the app data).
     */
    @Override
    public void onNewToken(String token) {
        Logger2.print("CNotificationService", "New push token: %s", 0, false, token);
        new PushTokenRequest(token).subscribe();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Data.Builder input = new Data.Builder();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            // The show work reads these keys as ints; everything else is text.
            if (INT_KEYS.contains(entry.getKey())) {
                try {
                    String value = entry.getValue().trim();
                    // A colour may come as #RRGGBB or #AARRGGBB.
                    input.putInt(entry.getKey(), value.startsWith("#") ? Color.parseColor(value) : Integer.parseInt(value));
                } catch (RuntimeException e) {
                    Logger2.warn("CNotificationService", "Not a number: %s=%s", entry.getKey(), entry.getValue());
                }
            } else {
                input.putString(entry.getKey(), entry.getValue());
            }
        }
        Logger2.print("CNotificationService", "Push received: %s", 0, false, message.getData());
        // The image work hands its input on unchanged, so the show work gets the same data.
        WorkManager.getInstance(this)
                .beginWith(new OneTimeWorkRequest.Builder(BelsatroPushLoadImageWork.class).setInputData(input.build()).build())
                .then(new OneTimeWorkRequest.Builder(BelsatroShowPushWork.class).build())
                .enqueue();
    }

    /** The same title and message always give the same id, so a repeated push replaces its notification. */
    public static int createNotificationId(String title, String message) {
        return (String.valueOf(title) + "\n" + String.valueOf(message)).hashCode();
    }

    /** No custom sound ships with the app: null, so the system default is used. */
    public static Uri getSoundUri(Context context) {
        return null;
    }

    public static void onConventionNotification() {
        Logger2.print("CNotificationService", "Convention notification posted", 0, false);
    }
}
