/*
 * Logs the image load results of kind 1 under the push worker's image-load tag: the loaded file on
 * success and the error code on failure. Progress is ignored, and listeners of any other kind do
 * nothing.
 */
package app.upload;

import app.image3.ImageListener;
import app.log.Logger2;

import java.io.File;

/** Image load listener for a target; kind 1: a push worker's image prefetch (logged). */
public final class ImageCropListener implements ImageListener {
    public final Object target;
    public final int kind;

    public ImageCropListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFileLoaded(File file) {
        if (kind == 1) {
            Logger2.print("C-PushLoadImageWork", "LoadImageWork: IS load end: %s", 0, false, file);
        }
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onError(int errorCode) {
        if (kind == 1) {
            Logger2.warn("C-PushLoadImageWork", "LoadImageWork: IS load failed: %s", errorCode);
        }
    }
}
