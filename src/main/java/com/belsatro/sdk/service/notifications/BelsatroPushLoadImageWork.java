package com.belsatro.sdk.service.notifications;

import X0.h_2;
import X0.p_2;
import X0.q_2;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.image3.ImageLoader;
import app.image3.ImageRequest;
import app.log.Logger2;
import app.upload.ImageCropListener;

import com.belsatro.sdk.util.engine.BelsatroUtil;

/**
 * Resolves a notification image from a key or a URL and asks ImageLoader to fetch it.
 */
public class BelsatroPushLoadImageWork extends Worker {

    public BelsatroPushLoadImageWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final q_2 doWork() {

        Logger2.print("C-PushLoadImageWork", "LoadImageWork: start", 0, false);

        h_2 data = getInputData();
        final String imageUrl = data.c("notification_image_url");
        String imageKey = data.c("notification_image_key");

        ImageRequest imageChooser = null;

        // The key wins over the URL. With neither present, nothing is fetched.
        if (!TextUtils.isEmpty(imageKey)) {
            imageChooser = BelsatroUtil.image().getImageChooserForKey(imageKey);

        } else if (!TextUtils.isEmpty(imageUrl)) {
            imageChooser = new ImageRequest(imageUrl);
        }

        if (imageChooser != null) {
            Logger2.print("C-PushLoadImageWork", "LoadImageWork: IS load start: %s", 0, false, imageChooser.url);
            imageChooser.listener = new ImageCropListener(this, 1);
            ImageLoader.getInstance().fetchImage(imageChooser, null);
        }

        Logger2.print("C-PushLoadImageWork", "Load image end", 0, false);
        // The input data is returned unchanged on every path, including when no image was
        // requested.
        return new p_2(data);
    }
}
