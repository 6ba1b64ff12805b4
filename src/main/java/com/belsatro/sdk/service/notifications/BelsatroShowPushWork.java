package com.belsatro.sdk.service.notifications;

import app.core.AppContext;

import H.A_2;
import H.E_2;
import H.J_2;
import H.t_2;
import H.u_2;
import H.v_2;

import androidx.core.content.ContextCompat;

import X0.h_2;
import X0.n_2;
import X0.p_2;
import X0.q_2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.graphics.drawable.IconCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import http.ObjectHolder;
import app.image3.ImageLoader;
import app.image3.ImageRequest;
import app.log.Logger2;
import notification.NotificationUtils;
import app.util.StringUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.ArrayList;

/**
 * Builds a notification from the work input data and posts it, or ends early when title and
 * message are both empty.
 */
public class BelsatroShowPushWork extends Worker {

    public BelsatroShowPushWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final q_2 doWork() {

        Logger2.print("C-ShowPushWork", "PostPushWork: start", 0, false);

        h_2 data = getInputData();
        ObjectHolder pushData = new ObjectHolder(data, 15);
        Intent defaultIntent = AppContext.instance.navigation.intent;

        if (defaultIntent != null) {
            // The extra is written onto the shared intent itself, before any copy is made. A
            // missing key stores null.
            defaultIntent.putExtra("intent_internal_url", data.c("notification_internal_url"));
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

            String channel = ((h_2) pushData.value).c("notification_channel");

            if (StringUtils.isEmpty(channel)) {
                channel = NotificationUtils.defaultChannel;
            }

            v_2 mNotificationBuilder = new v_2(context, channel);

            Integer notificationCustomColor = ((h_2) pushData.value).b(-1, "notification_accent_color");

            // -1 marks a missing colour. Opaque white, 0xFFFFFFFF, is also -1 as an int, so it
            // falls back to R.color.notificationColor.
            if (notificationCustomColor == -1) {
                notificationCustomColor = null;
            }

            if (notificationCustomColor != null) {
                mNotificationBuilder.o = notificationCustomColor;

            } else {
                mNotificationBuilder.o =
                        ContextCompat.getColor(context, R.color.notificationColor);
            }

            Integer notificationId = ((h_2) pushData.value).b(-1, "notification_id");

            if (notificationId == -1) {
                notificationId = null;
            }

            // NOTIFICATION ID
            if (notificationId == null) {
                // The same derivation runs again before notify. Both must give the same id,
                // because this one goes into the intent extra and the other posts the
                // notification.
                notificationId = NotificationUtils.createNotificationId(title, message);
            }

            // INTENT
            ArrayList<Intent> intents = new ArrayList<Intent>();

            if (defaultIntent != null) {
                defaultIntent.putExtra("intent_notification_id", notificationId);
                intents.add(defaultIntent);

            } else {
                defaultIntent = AppContext.instance.navigation.intent;

                if (defaultIntent != null) {
                    intents.add(defaultIntent);
                }
            }

            // This throws instead of returning a result, so the worker ends with an exception.
            if (intents.isEmpty()) {
                throw new IllegalStateException(
                        "No intents added to TaskStackBuilder; cannot getPendingIntent");
            }

            Intent[] intentsArray = intents.toArray(new Intent[0]);
            // Only a copy of the first intent gets the task flags. The shared default intent keeps
            // its own flags, though it already carries the extras added above.
            intentsArray[0] = new Intent(intentsArray[0]).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

            // Set pending intents
            mNotificationBuilder.g = J_2.a(context, notificationId, intentsArray,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE, null);

            mNotificationBuilder.c(true);
            mNotificationBuilder.e = v_2.b(title);
            mNotificationBuilder.p =
                    ((h_2) pushData.value).b(Notification.VISIBILITY_PUBLIC, "notification_visibility");
            mNotificationBuilder.j =
                    ((h_2) pushData.value).b(Notification.PRIORITY_DEFAULT, "notification_priority");

            String imageKey = ((h_2) pushData.value).c("notification_image_key");
            String imageUrl = ((h_2) pushData.value).c("notification_image_url");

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

            // With a bitmap the big-picture style is used. Otherwise it is big-text style with the
            // message rendered from HTML.
            if (bitmap != null) {
                mNotificationBuilder.d(bitmap);
                t_2 s = new t_2();
                IconCompat i = new IconCompat(IconCompat.TYPE_BITMAP);
                i.b = bitmap;
                s.d = i;
                s.e = null;
                s.f = true;
                mNotificationBuilder.f(s);

            } else {

                u_2 big_text_style = new u_2();

                if (big_text_style.a != mNotificationBuilder) {
                    big_text_style.a = mNotificationBuilder;
                    mNotificationBuilder.f(big_text_style);
                }

                if (!TextUtils.isEmpty(message)) {
                    CharSequence text = BelsatroUtil.text().fromHtml(message);
                    big_text_style.d = v_2.b(text);
                }

                mNotificationBuilder.f(big_text_style);
            }

            mNotificationBuilder.r = Notification.GROUP_ALERT_ALL;

            // An icon value of 0 falls back to the default drawable. The key is read twice with
            // the same default.
            if (((h_2) pushData.value).b(R.drawable.ic_notification, "notification_icon") != 0) {
                final int iconResId =
                        ((h_2) pushData.value).b(R.drawable.ic_notification, "notification_icon");
                mNotificationBuilder.t.icon = iconResId;

            } else {
                mNotificationBuilder.t.icon = R.drawable.ic_notification;
            }

            if (!TextUtils.isEmpty(message)) {
                CharSequence text = BelsatroUtil.text().fromHtml(message);
                mNotificationBuilder.f = v_2.b(text);
            }

            mNotificationBuilder.t.defaults = Notification.DEFAULT_ALL;
            mNotificationBuilder.t.flags |= Notification.FLAG_SHOW_LIGHTS;

            // Sound
            final Uri soundUri = NotificationUtils.getSoundUri(context);

            // Falls back to the system default notification sound.
            if (soundUri != null) {
                Logger2.print("CNotificationService", "set sound: %s", 0, false, soundUri);
                mNotificationBuilder.e(soundUri);

            } else {
                mNotificationBuilder.e(
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }

            notification = mNotificationBuilder.a();
        }

        if (notification == null) {
            Logger2.warn("C-ShowPushWork", "Notification is null");
            return new n_2();
        }

        // check notification id
        Integer notificationId = ((h_2) pushData.value).b(-1, "notification_id");
        if (notificationId == -1) {
            notificationId = null;
        }
        if (notificationId == null) {
            notificationId = NotificationUtils.createNotificationId(pushData.getTitle(), pushData.getMessage());
        }

        String channel = ((h_2) pushData.value).c("notification_channel");
        if (StringUtils.isEmpty(channel)) {
            channel = NotificationUtils.defaultChannel;
        }

        Logger2.print("C-ShowPushWork", "Notification id[%d]channel[%s]title[%s]message[%s]", 0, false, notificationId, channel, pushData.getTitle(), pushData.getMessage());

        Logger2.print("CNotificationService", "Notify: %s", 0, false, notificationId);
        final Context context1 = AppContext.getContext();
        E_2 notificationManagerCompat =
                new E_2(context1);
        String tag = null;
        final Notification notif = notification;
        int id = notificationId;

        Bundle extras = notif.extras;
        // Side-channel notifications are queued through the compat manager and cancelled by id.
        // All others are posted directly.
        if (extras != null && extras.getBoolean(
                "android.support.useSideChannel")) {
            notificationManagerCompat.a(
                    new A_2(context1.getPackageName(), id, notif));

            // Only if we have sent to side channel we should cancel the notification
            notificationManagerCompat.b.cancel(tag, id);
        } else {
            notificationManagerCompat.b.notify(tag, id, notif);
        }

        String pushTag = ((h_2) pushData.value).c("notification_tag");

        // The tag is compared case-insensitively, and the hook runs only after the notification is
        // posted.
        if ("belsatro_convention_notification".equalsIgnoreCase(pushTag)) {
            NotificationUtils.onConventionNotification();
        }

        return new p_2(h_2.b);
    }
}
