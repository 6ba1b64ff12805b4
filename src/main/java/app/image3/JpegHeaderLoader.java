/*
 * Loads a header byte block for one of four platform types from the app's assets. It keeps each
 * loaded block in a static SparseArray keyed by type. Types 1 to 4 each name one asset file, and
 * any other type throws.
 */
package app.image3;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.SparseArray;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.log.Logger2;

public abstract class JpegHeaderLoader {
    /**
     * Shared by all callers. loadHeader fills it but never reads it, so each call reads the asset
     * again.
     */
    public static final SparseArray headerCache;

    static {
        headerCache = new SparseArray();
    }

    // Reads the header file of the given platform type from the assets and caches it
    public static byte[] loadHeader(final Context context, byte type) {
        InputStream open = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] array = null;
        final AssetManager assets = context.getApplicationContext().getAssets();
        try {
            if (type == 1) {
                open = assets.open("ios-header.bin");
            }
            else if (type == 2) {
                open = assets.open("web-header.bin");
            }
            else if (type == 3) {
                open = assets.open("android-header.bin");
            }
            else {
                if (type != 4) {
                    // Thrown inside the try, but not caught there: the finally block still runs
                    // and nothing is cached.
                    throw new IllegalArgumentException("Type not supported");
                }
                open = assets.open("pil_header.bin");
            }
            if (open != null) {
                // Reads 1024 bytes at a time until read returns -1, so a header of any length is
                // copied whole.
                final byte[] buffer = new byte[1024];
                byteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    final int read = open.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                array = byteArrayOutputStream.toByteArray();
            }
        }
        catch (IOException ex) {
            // A missing or unreadable asset is logged and null is returned, and nothing goes into
            // the cache.
            Logger2.print("JpegThumbnail", "Header file not found. Ensure that the <platform>-header.bin file is in the assets folder.", 1, false);
        }
        finally {
            BelsatroUtil.file().close(open, byteArrayOutputStream);
        }
        if (array != null) {
            headerCache.put(type, array);
        }
        return array;
    }
}
