/*
 * Checks three things about a FileLockHolder's write lock. Acquiring it creates the name's .lck
 * file in the given directory and opens the holder's channel. A second holder for the same name
 * and directory shares the first one's in-process mutex. Releasing closes the channel and frees
 * that mutex.
 */
package lock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.Test;

public class FileLockHolderTest {

    @Test
    public void writeLockIsTakenAndReleasedAndSharedByPath() throws Exception {
        File dir = Files.createTempDirectory("lock").toFile();
        FileLockHolder holder = new FileLockHolder("db", dir, false);
        holder.acquire(true);
        assertTrue(new File(dir, "db.lck").exists());
        assertTrue(holder.channel.isOpen());
        FileLockHolder other = new FileLockHolder("db", dir, false);
        // The probe runs on another thread, so it reports whether a thread other than the holding
        // one could take the shared mutex.
        Future<Boolean> taken = Executors.newSingleThreadExecutor().submit(() -> other.mutex.tryLock());
        assertFalse(taken.get());

        holder.release();
        assertFalse(holder.channel.isOpen());
        assertTrue(other.mutex.tryLock());
        other.mutex.unlock();
    }
}
