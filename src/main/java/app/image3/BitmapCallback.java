/*
 * Receives a loaded bitmap together with the key it belongs to.
 */
package app.image3;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(String key, Bitmap bitmap);
}
