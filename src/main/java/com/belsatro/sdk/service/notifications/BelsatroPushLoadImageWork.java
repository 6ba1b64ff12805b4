/*
 * Prefetches a push notification's image. It builds a request from the image key, or from the URL
 * when no key is given, attaches a listener and fetches the image on the worker thread. It returns
 * success with its input data unchanged whether or not anything was fetched, so a chained worker
 * receives the same keys.
 */
package com.belsatro.sdk.service.notifications;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.image3.ImageLoader;
import app.image3.ImageRequest;
import app.log.Logger2;
import app.upload.ImageCropListener;

import com.belsatro.sdk.util.engine.BelsatroUtil;

public class BelsatroPushLoadImageWork extends Worker {

    public BelsatroPushLoadImageWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result doWork() {

        Logger2.print("C-PushLoadImageWork", "LoadImageWork: start", 0, false);

        Data data = getInputData();
        final String imageUrl = data.getString("notification_image_url");
        String imageKey = data.getString("notification_image_key");

        ImageRequest imageChooser = null;

        // A non-empty key wins over the URL. With both empty, nothing is fetched.
        if (!TextUtils.isEmpty(imageKey)) {
            imageChooser = BelsatroUtil.image().getImageChooserForKey(imageKey);

        } else if (!TextUtils.isEmpty(imageUrl)) {
            imageChooser = new ImageRequest(imageUrl);
        }

        if (imageChooser != null) {
            Logger2.print("C-PushLoadImageWork", "LoadImageWork: IS load start: %s", 0, false, imageChooser.key);
            imageChooser.listener = new ImageCropListener(this, 1);
            // fetchImage runs on this worker thread, so the image is cached before the show work runs.
            ImageLoader.getInstance().fetchImage(imageChooser, null);
        }

        Logger2.print("C-PushLoadImageWork", "Load image end", 0, false);
        // Output equals input, which passes the notification fields onward.
        return Result.success(data);
    }
}
