package app.image3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import app.log.Logger2;

import threads.NamedThreadFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by key (a URL, a file path or a content URI) into a disk cache (cacheDir/images)
 * and a memory cache of decoded bitmaps, and shows them in image views.
 */
public final class ImageLoader {
    /** The pixel format of decoded and drawn bitmaps. */
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    public static final Bitmap.Config DEFAULT_CONFIG = BITMAP_CONFIG;
    public static ImageLoader instance;

    /** What views wait for: a cleared or reused view drops a late result. */
    static final Map<View, String> viewKeys = new WeakHashMap<>();

    public final Context context;
    public final ExecutorService executor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final LruCache<String, Bitmap> bitmaps;
    /** Debug logging. */
    public boolean enabled = true;
    /** Keys being downloaded, with the views that wait for each: one download serves them all. */
    public final Map<String, List<PendingView>> pendingRequests = new HashMap<>();
    /** The disk cache folder; DelayedTask 3 clears its old files. */
    public final File cacheDir;
    /** Where images picked for upload are saved. */
    public final File directory;

    public ImageLoader(Context context, int downloadThreads, int decodeThreads) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.executor = Executors.newFixedThreadPool(Math.max(1, downloadThreads + decodeThreads),
                new NamedThreadFactory("BelsatroImageService", true));
        this.cacheDir = new File(this.context.getCacheDir(), "images");
        this.directory = new File(this.context.getFilesDir(), "uploads");
        int maxKb = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8);
        this.bitmaps = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    /** Writes the bitmap to the file (its folder is made when missing); a failure is logged. */
    public void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        } catch (java.io.IOException e) {
            logError(e, "saveBitmap " + file);
        }
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /** Shows the request's image in the view: at once when in memory, else after a background fetch. */
    public void load(ImageRequest request, View view, boolean immediate) {
        if (view != null) {
            synchronized (viewKeys) {
                viewKeys.put(view, request.key);
            }
        }
        Bitmap bitmap = getBitmap(request);
        if (bitmap != null && immediate) {
            deliver(view, request, bitmap);
            return;
        }
        if (view instanceof ImageView && request.placeholderResId != 0) {
            ((ImageView) view).setImageResource(request.placeholderResId);
        }
        synchronized (pendingRequests) {
            List<PendingView> waiting = pendingRequests.get(request.key);
            boolean downloading = waiting != null;
            if (!downloading) {
                waiting = new ArrayList<>();
                pendingRequests.put(request.key, waiting);
            }
            if (view != null) {
                waiting.add(new PendingView(new WeakReference<>(view), request));
            }
            if (downloading) {
                return;
            }
        }
        ImageRequest download = createBitmapRequest(request);
        download.listener = new ImageDownloadListener(this, request);
        executor.submit(() -> fetchImage(download, null));
    }

    /** Loads the request for the referenced view, if it is still there (DispatchRunnable 10/11). */
    public void load(ImageRequest request, WeakReference<View> viewRef) {
        View view = viewRef.get();
        if (view != null) {
            load(request, view, true);
        }
    }

    /** Shows the request's own bitmap (data) or its cached one in the view now, on the main thread. */
    public void assign(View view, ImageRequest request) {
        Bitmap bitmap = request.data != null ? request.data : getBitmap(request);
        if (view == null || bitmap == null) {
            return;
        }
        synchronized (viewKeys) {
            viewKeys.put(view, request.key);
        }
        mainHandler.post(() -> deliver(view, request, bitmap));
    }

    /** Whether the request's bitmap is in memory. */
    public boolean isCached(ImageRequest request) {
        return getBitmap(request) != null;
    }

    /** Fetches the image of the key into memory at the given height, for no view (TaskRunnable 0). */
    public void loadImage(int height, Context context, String key) {
        ImageRequest request = new ImageRequest(key);
        request.maxHeight = height;
        load(request, null, false);
    }

    /** Fetches the request for the view on this thread (DispatchTask 0). */
    public void submit(ImageRequest request, View view) {
        fetchImage(request, view);
    }

    /** BelsatroImageView's name for load. */
    public void loadImage(ImageRequest request, View view, boolean immediate) {
        load(request, view, immediate);
    }

    /** A failed download (null) drops what memory held for the key. */
    public void storeResult(ImageRequest request, Bitmap bitmap) {
        if (bitmap == null) {
            bitmaps.remove(request.key);
        } else {
            bitmaps.put(request.key, bitmap);
        }
    }

    /** Shows the key's bitmap in the view on the main thread, or the placeholder when there is none. */
    public void deliverImage(View view, ImageRequest request) {
        Bitmap bitmap = getBitmap(request);
        mainHandler.post(() -> {
            if (bitmap != null) {
                deliver(view, request, bitmap);
            } else if (view instanceof ImageView && request.placeholderResId != 0) {
                ((ImageView) view).setImageResource(request.placeholderResId);
            }
        });
    }

    public void finishDownload() {
        synchronized (pendingRequests) {
            logDebug("Download finished, %s keys still loading", pendingRequests.size());
        }
    }

    public void log(String message, Object... args) {
        logDebug(message, args);
    }

    public void logDebug(String message, Object... args) {
        Logger2.print("ImageLoader", message, 0, enabled, args);
    }

    public void logWarning(String message, Object... args) {
        Logger2.print("ImageLoader", message, 0, enabled, args);
    }

    public void logError(String message, Object... args) {
        Logger2.error("ImageLoader", String.format(message, args));
    }

    public void logError(Throwable error, String message) {
        Logger2.error("ImageLoader", message + ": " + error);
    }

    /** Deletes the cache file (a folder with its files) when it was last written over maxAgeMs ago. */
    public void deleteOlderThan(File file, long maxAgeMs) {
        if (System.currentTimeMillis() - file.lastModified() <= maxAgeMs) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteOlderThan(child, -1);
            }
        }
        if (!file.delete()) {
            logDebug("Could not delete[%s]", file);
        }
    }

    /** Stops delivering to the view what it waited for, and empties it. */
    public static void clear(ImageView view) {
        synchronized (viewKeys) {
            viewKeys.remove(view);
        }
        view.setImageDrawable(null);
    }

    /**
     * Fetches the image on the calling thread (a worker's or the loader's own, never the main
     * thread): file into the disk cache, bitmap into memory; then tells the request's listener and
     * shows the bitmap in the view, if one is given.
     */
    public void fetchImage(ImageRequest request, View view) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.submit(() -> fetchImage(request, view));
            return;
        }
        ImageListener listener = request.listener;
        if (request.key == null || request.key.isEmpty()) {
            if (listener != null) {
                listener.onError(-1);
            }
            return;
        }
        try {
            File file = fetchFile(request.key);
            Bitmap bitmap = getBitmap(request);
            if (bitmap == null) {
                bitmap = decodeScaled(file, request.maxWidth != null ? request.maxWidth : 0, request.maxHeight != null ? request.maxHeight : 0);
                if (bitmap == null) {
                    throw new IOException("Not an image: " + request.key);
                }
                bitmaps.put(request.key, bitmap);
            }
            if (listener != null) {
                listener.onFileLoaded(file);
            }
            Bitmap loaded = bitmap;
            if (view != null) {
                mainHandler.post(() -> deliver(view, request, loaded));
            }
        } catch (HttpStatusException e) {
            Logger2.print("ImageLoader", "[%s]Download failed: %s", 0, enabled, e.status, request.key);
            if (listener != null) {
                listener.onError(e.status);
            }
        } catch (IOException | RuntimeException e) {
            Logger2.print("ImageLoader", "Load failed: %s %s", 0, enabled, request.key, e);
            if (listener != null) {
                listener.onError(-1);
            }
        }
    }

    /** The decoded bitmap for the request's key if it is in memory, else null. */
    public Bitmap getBitmap(ImageRequest request) {
        return request == null || request.key == null ? null : bitmaps.get(request.key);
    }

    /** A request for the image's bitmap alone: same key and size limits, no views or listeners. */
    public ImageRequest createBitmapRequest(ImageRequest request) {
        ImageRequest bitmapRequest = new ImageRequest(request.key);
        bitmapRequest.maxWidth = request.maxWidth;
        bitmapRequest.maxHeight = request.maxHeight;
        bitmapRequest.cacheable = request.cacheable;
        return bitmapRequest;
    }

    private static Bitmap decodeScaled(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while ((maxWidth > 0 || maxHeight > 0)
                && (maxWidth <= 0 || options.outWidth / (sample * 2) >= maxWidth)
                && (maxHeight <= 0 || options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private void deliver(View view, ImageRequest request, Bitmap bitmap) {
        if (!(view instanceof ImageView)) {
            return;
        }
        synchronized (viewKeys) {
            if (!request.key.equals(viewKeys.get(view))) {
                return;
            }
        }
        ((ImageView) view).setImageBitmap(bitmap);
        if (request.callback != null) {
            request.callback.onBitmapLoaded(request.key, bitmap);
        }
    }

    private File fetchFile(String key) throws IOException {
        Uri uri = Uri.parse(key);
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) {
            File file = new File(scheme == null ? key : uri.getPath());
            if (!file.isFile()) {
                throw new IOException("No file " + key);
            }
            return file;
        }
        File dir = new File(context.getCacheDir(), "images");
        File file = new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
        if (file.isFile() && file.length() > 0) {
            return file;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("No cache dir " + dir);
        }
        File partial = File.createTempFile(file.getName(), ".part", dir);
        if (scheme.equals("http") || scheme.equals("https")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(key).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            try {
                int status = connection.getResponseCode();
                if (status < 200 || status > 299) {
                    throw new HttpStatusException(status);
                }
                try (InputStream in = connection.getInputStream()) {
                    copy(in, partial);
                }
            } finally {
                connection.disconnect();
            }
        } else {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new IOException("No stream for " + key);
                }
                copy(in, partial);
            }
        }
        if (!partial.renameTo(file)) {
            throw new IOException("Cannot keep " + file);
        }
        return file;
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[16384];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    static final class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
