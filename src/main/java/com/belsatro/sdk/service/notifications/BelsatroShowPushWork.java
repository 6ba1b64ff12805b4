/*
 * Builds and posts a notification from the worker's input data. An ObjectHolder wraps that data
 * for the title and message, and its value is read back as Data for every other key. When title
 * and message are both empty, nothing is built and the work fails. Otherwise the channel, color,
 * id, tap intents, style, icon and sound are set from the data, with fallbacks. The image is
 * resolved from the key or URL in the same order as BelsatroPushLoadImageWork, and whether the
 * loader returns a bitmap decides between the big-picture and big-text styles. After posting, a
 * convention tag triggers NotificationService.onConventionNotification.
 */
package com.belsatro.sdk.service.notifications;

import app.core.AppContext;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import http.ObjectHolder;
import app.image3.ImageLoader;
import app.image3.ImageRequest;
import app.log.Logger2;
import notifications.NotificationService;
import app.util.StringUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.ArrayList;

public class BelsatroShowPushWork extends Worker {

    public BelsatroShowPushWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result doWork() {

        Logger2.print("C-ShowPushWork", "PostPushWork: start", 0, false);

        Data data = getInputData();
        ObjectHolder pushData = new ObjectHolder(data, 15);
        // Shared launcher intent from navigation. It may be null, in which case no url extra is
        // set.
        Intent defaultIntent = AppContext.instance.navigation.intent;

        if (defaultIntent != null) {
            // The extras go on a copy, so the shared launcher intent stays as it is. A missing
            // key stores null.
            defaultIntent = new Intent(defaultIntent);
            defaultIntent.putExtra("intent_internal_url", data.getString("notification_internal_url"));
        }

        Notification notification = null;
        Context context = AppContext.getContext();

        String title = pushData.getTitle();
        String message = pushData.getMessage();

        // Check if both title and message are empty
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(message)) {
            if (StringUtils.isEmpty(title)) {
                Logger2.warn("CNotificationService", "buildNotification title: %s", title);
            }
            if (StringUtils.isEmpty(message)) {
                Logger2.warn("CNotificationService", "buildNotification text: %s", message);
            }

        } else {

            String channel = ((Data) pushData.value).getString("notification_channel");

            // An empty or missing channel falls back to NotificationService.channelId.
            if (StringUtils.isEmpty(channel)) {
                channel = NotificationService.channelId;
            }

            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(context, channel);

            Integer notificationCustomColor = ((Data) pushData.value).getInt("notification_accent_color", -1);

            // -1 marks a missing color, so an explicit 0xFFFFFFFF, which also equals -1, falls
            // back to R.color.notificationColor as well.
            if (notificationCustomColor == -1) {
                notificationCustomColor = null;
            }

            if (notificationCustomColor != null) {
                mNotificationBuilder.setColor(notificationCustomColor);

            } else {
                mNotificationBuilder.setColor(
                        ContextCompat.getColor(context, R.color.notificationColor));
            }

            Integer notificationId = ((Data) pushData.value).getInt("notification_id", -1);

            // With no id in the data, one is derived from the title and message. The id also
            // serves as the PendingIntent request code below.
            if (notificationId == -1) {
                notificationId = null;
            }

            // NOTIFICATION ID
            if (notificationId == null) {
                notificationId = NotificationService.createNotificationId(title, message);
            }

            // INTENT
            ArrayList<Intent> intents = new ArrayList<Intent>();

            // Only the copy made above carries the url, and it also gets the notification id.
            if (defaultIntent != null) {
                defaultIntent.putExtra("intent_notification_id", notificationId);
                intents.add(defaultIntent);

            } else {
                // Reached only when the intent was null at the start, so it is read again. If it
                // is still null, the list stays empty.
                defaultIntent = AppContext.instance.navigation.intent;

                if (defaultIntent != null) {
                    intents.add(defaultIntent);
                }
            }

            if (intents.isEmpty()) {
                // The exception leaves doWork, so nothing is posted.
                throw new IllegalStateException(
                        "No intents added to TaskStackBuilder; cannot getPendingIntent");
            }

            // The list becomes the PendingIntent's activity stack, and the copy of the first
            // intent gets NEW_TASK, CLEAR_TASK and TASK_ON_HOME. notificationId is the request
            // code, so with FLAG_UPDATE_CURRENT a later push with the same id updates the extras
            // of the earlier PendingIntent.
            Intent[] intentsArray = intents.toArray(new Intent[0]);
            // Only a copy of the first intent gets the task flags.
            intentsArray[0] = new Intent(intentsArray[0]).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

            // Set pending intents
            mNotificationBuilder.setContentIntent(PendingIntent.getActivities(context, notificationId, intentsArray,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE, null));

            mNotificationBuilder.setAutoCancel(true);
            mNotificationBuilder.setContentTitle(title);
            // Missing keys default to public visibility and default priority.
            mNotificationBuilder.setVisibility(
                    ((Data) pushData.value).getInt("notification_visibility", Notification.VISIBILITY_PUBLIC));
            mNotificationBuilder.setPriority(
                    ((Data) pushData.value).getInt("notification_priority", Notification.PRIORITY_DEFAULT));

            // Key before URL, matching the load worker so both resolve the same image. With
            // neither, an ImageRequest with a null URL still goes to the loader.
            String imageKey = ((Data) pushData.value).getString("notification_image_key");
            String imageUrl = ((Data) pushData.value).getString("notification_image_url");

            ImageRequest imageChooser = null;

            if (!TextUtils.isEmpty(imageKey)) {
                imageChooser = BelsatroUtil.image().getImageChooserForKey(imageKey);

            } else if (!TextUtils.isEmpty(imageUrl)) {
                imageChooser = new ImageRequest(imageUrl);

            } else {
                imageChooser = new ImageRequest(null);
            }

            ImageLoader imageLoader = ImageLoader.getInstance();
            Bitmap bitmap = imageLoader.getBitmap(imageLoader.createBitmapRequest(imageChooser));

            // A null bitmap means no picture, so the message goes into the big-text style instead.
            if (bitmap != null) {
                mNotificationBuilder.setLargeIcon(bitmap);
                NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
                s.bigPicture(bitmap);
                // Hides the large icon in the expanded view so the picture is not shown twice.
                s.bigLargeIcon(null);
                mNotificationBuilder.setStyle(s);

            } else {

                NotificationCompat.BigTextStyle big_text_style = new NotificationCompat.BigTextStyle();

                big_text_style.setBuilder(mNotificationBuilder);

                if (!TextUtils.isEmpty(message)) {
                    CharSequence text = BelsatroUtil.text().fromHtml(message);
                    big_text_style.bigText(text);
                }

                mNotificationBuilder.setStyle(big_text_style);
            }

            mNotificationBuilder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_ALL);

            // A missing key and a value of 0 both end in R.drawable.ic_notification.
            if (((Data) pushData.value).getInt("notification_icon", R.drawable.ic_notification) != 0) {
                final int iconResId =
                        ((Data) pushData.value).getInt("notification_icon", R.drawable.ic_notification);
                mNotificationBuilder.setSmallIcon(iconResId);

            } else {
                mNotificationBuilder.setSmallIcon(R.drawable.ic_notification);
            }

            if (!TextUtils.isEmpty(message)) {
                CharSequence text = BelsatroUtil.text().fromHtml(message);
                mNotificationBuilder.setContentText(text);
            }

            mNotificationBuilder.setDefaults(Notification.DEFAULT_ALL);

            // Sound
            final Uri soundUri = NotificationService.getSoundUri(context);

            // Without a custom sound, the system default notification sound is used.
            if (soundUri != null) {
                Logger2.print("CNotificationService", "set sound: %s", 0, false, soundUri);
                mNotificationBuilder.setSound(soundUri);

            } else {
                mNotificationBuilder.setSound(
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }

            notification = mNotificationBuilder.build();
            // Added after build, directly on the Notification's flags.
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }

        // Only the case of an empty title and message reaches here with null.
        if (notification == null) {
            Logger2.warn("C-ShowPushWork", "Notification is null");
            return Result.failure();
        }

        // check notification id
        Integer notificationId = ((Data) pushData.value).getInt("notification_id", -1);
        if (notificationId == -1) {
            notificationId = null;
        }
        if (notificationId == null) {
            notificationId = NotificationService.createNotificationId(pushData.getTitle(), pushData.getMessage());
        }

        String channel = ((Data) pushData.value).getString("notification_channel");
        if (StringUtils.isEmpty(channel)) {
            channel = NotificationService.channelId;
        }

        Logger2.print("C-ShowPushWork", "Notification id[%d]channel[%s]title[%s]message[%s]", 0, false, notificationId, channel, pushData.getTitle(), pushData.getMessage());

        Logger2.print("CNotificationService", "Notify: %s", 0, false, notificationId);
        final Context context1 = AppContext.getContext();
        NotificationManagerCompat notificationManagerCompat =
                NotificationManagerCompat.from(context1);
        String tag = null;
        final Notification notif = notification;
        // Unboxed here; notificationId is non-null after the fallback.
        int id = notificationId;

        Bundle extras = notif.extras;
        // Side-channel notifications are queued by the compat manager itself. All others are
        // posted directly.
        if (extras != null && extras.getBoolean(
                "android.support.useSideChannel")) {
            notificationManagerCompat.notify(tag, id, notif);
        } else {
            ((NotificationManager) context1.getSystemService(Context.NOTIFICATION_SERVICE)).notify(tag, id, notif);
        }

        String pushTag = ((Data) pushData.value).getString("notification_tag");

        // The comparison ignores case. A missing tag is null and never matches, and the hook runs
        // only after the notification is posted.
        if ("belsatro_convention_notification".equalsIgnoreCase(pushTag)) {
            NotificationService.onConventionNotification();
        }

        // Unlike the load worker, this passes no data onward.
        return Result.success(Data.EMPTY);
    }
}
