/*
 * Builds emoji metadata from a hand-made flatbuffer and installs an EmojiCompat whose loader hands
 * the metadata over through ExecutorShutdownCallback, then runs EmojiInitRunnable. It checks that
 * the loaded metadata is the one built here, that the loader's executor was shut down, and what
 * EmojiRecord reads for the first entry.
 */
package emoji.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.meta.Metadata;
import app.table.RootTable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiCompatTest {

    @Test
    public void initLoadsTheMetadataAndRecordsReadItsEntries() {
        // A flatbuffer: root table at 12 (vtable at 4) whose field 6 is a vector holding one entry
        // table at 48 (vtable at 28) with id 0x1F600 and the codepoints 0x1F44D 0x1F3FB.
        ByteBuffer buffer = ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(0, 12).putShort(4, (short) 8).putShort(6, (short) 8).putShort(10, (short) 4);
        buffer.putInt(12, 8).putInt(16, 4).putInt(20, 1).putInt(24, 24);
        buffer.putShort(28, (short) 18).putShort(30, (short) 12).putShort(32, (short) 4).putShort(44, (short) 8);
        buffer.putInt(48, 20).putInt(52, 0x1F600).putInt(56, 8).putInt(64, 2).putInt(68, 0x1F44D).putInt(72, 0x1F3FB);
        // RootTable reads the buffer in place, and Metadata wraps it for EmojiRecord.
        Metadata metadata = new Metadata(new RootTable(buffer));
        ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // The loader calls onLoaded straight away on the calling thread, so the run below finishes
        // loading before it returns.
        EmojiCompat.instance = new EmojiCompat(callback -> new ExecutorShutdownCallback(callback, executor).onLoaded(metadata));

        new EmojiInitRunnable().run();
        assertSame(metadata, EmojiCompat.get().metadata);
        // Delivering the metadata shuts down the single-thread executor that was passed to the
        // callback.
        assertTrue(executor.isShutdown());

        // Index 0 is the only entry in the vector.
        EmojiRecord record = new EmojiRecord(EmojiCompat.get().metadata, 0);
        assertEquals(2, record.getCodepointCount());
        assertEquals(0x1F3FB, record.getCodepoint(1));
        // The id and codepoints are printed in lowercase hex, with a space after each codepoint.
        assertTrue(record.toString().endsWith(", id:1f600, codepoints:1f44d 1f3fb "));
        // The static instance is reset so that later tests do not see this metadata.
        EmojiCompat.instance = null;
    }
}
