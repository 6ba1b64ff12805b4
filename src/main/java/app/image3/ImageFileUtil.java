/*
 * Reads and writes image files in the app's cache folder through one lazily created instance.
 * decodeScaledBitmap reads a file in two passes, and saveBitmap compresses a bitmap over a file.
 * Failures come back as null or false.
 */
package app.image3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.core.AppContext;
import app.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image files on disk: the cache folder, decoding scaled down to a size limit, and writing a
 * bitmap back.
 */
public final class ImageFileUtil {
    public static final BitmapFactory.Options DEFAULT_OPTIONS = new BitmapFactory.Options();
    private static ImageFileUtil instance;

    public final File cacheDir;

    private ImageFileUtil(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Synchronized so that two threads can't both create the instance; the first call needs
     * AppContext to hold a context.
     */
    public static synchronized ImageFileUtil getInstance() {
        if (instance == null) {
            instance = new ImageFileUtil(AppContext.getContext().getCacheDir());
        }
        return instance;
    }

    /** The file's bitmap with neither side over maxSize (halved while larger), or null when unreadable. */
    public Bitmap decodeScaledBitmap(File file, int maxSize, BitmapFactory.Options options) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample doubles while half the reduced size still reaches maxSize. For 3000 px with
        // maxSize 1000 it stops at 2, because 3000/4 = 750, giving a decode of about 1500 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        // Only the pixel config is taken from options, which must not be null.
        decode.inPreferredConfig = options.inPreferredConfig;
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), decode);
        if (bitmap == null) {
            return null;
        }
        // This finishes the fit exactly: the 1500 px decode gets scale 0.667 and becomes 1000 px,
        // and Math.max(1, …) keeps a very thin side at one pixel.
        float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        return scale >= 1f ? bitmap : Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Writes the bitmap over the file; false when it could not. */
    public boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        // FileOutputStream replaces any existing content. Try-with-resources closes the stream,
        // and a failure opening or closing it is caught below.
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            logError("Could not write[%s]: %s", file, e);
            return false;
        }
    }

    public void log(String message, Object... args) {
        Logger2.print("ImageFileUtil", message, 0, false, args);
    }

    public void logError(String message, Object... args) {
        Logger2.error("ImageFileUtil", String.format(message, args));
    }
}
