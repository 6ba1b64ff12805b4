/*
 * Loads the emoji metadata from a downloadable font: it fetches the font through
 * FontsContractCompat on the executor, memory-maps the first font file returned and hands a
 * Metadata built on its RootTable to the callback. A missing executor and every failure inside the
 * task reach onFailed instead.
 */
package emoji.compat;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import app.meta.Metadata;
import app.table.RootTable;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.Executor;

/** Emoji library internals: loads the emoji metadata from a font provider on its executor. */
public final class FontProviderImpl implements EmojiCompat.MetadataLoader {
    /**
     * Guards reads of executor, which can be set from another thread.
     */
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    public Executor executor;

    public FontProviderImpl(Context context, FontRequest request) {
        // Keeps the application context, so the loader holds no activity.
        this.context = context.getApplicationContext();
        this.request = request;
    }

    @Override
    public void load(final EmojiCompat.MetadataRepoLoaderCallback callback) {
        Executor target;
        synchronized (lock) {
            // The executor is copied under the lock and then used outside it.
            target = executor;
        }
        // With no executor set, the failure is reported at once on the calling thread.
        if (target == null) {
            callback.onFailed(new IllegalStateException("no executor"));
            return;
        }
        target.execute(() -> {
            try {
                FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
                // A status other than OK, or an empty font list, becomes an exception carrying the
                // status code, which the catch below passes to onFailed.
                if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK
                        || result.getFonts().length == 0) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                // Only the first font is read; the descriptor and stream close when this block
                // ends, while the mapped buffer stays usable after its channel is closed.
                try (ParcelFileDescriptor fd = context.getContentResolver()
                        .openFileDescriptor(result.getFonts()[0].getUri(), "r");
                     FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
                    FileChannel channel = in.getChannel();
                    ByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
                    callback.onLoaded(new Metadata(new RootTable(buffer)));
                }
            } catch (Throwable throwable) {
                // Catches any Throwable from the fetch, the file access or the mapping, including
                // one thrown from onLoaded.
                callback.onFailed(throwable);
            }
        });
    }
}
