/*
 * Serializes access to a named lock file by combining an in-process ReentrantLock, shared through
 * the static map by every holder for the same path, with an exclusive file-channel lock taken only
 * for writes. acquire must be paired with release on the same thread, because release always
 * unlocks the mutex.
 */
package lock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class FileLockHolder {

    public FileLockHolder(String filename, File saveDir, boolean shared) {

        this.shared = shared;
        // The lock file is the given name with ".lck" appended, placed in saveDir.
        this.lockFile = new File(saveDir, filename.concat(".lck"));

        final String p = lockFile.getAbsolutePath();

        // Synchronizing on the map is needed because HashMap does not allow concurrent updates.
        synchronized (locks) {
            // one in-process lock per lock file path
            this.mutex = locks.computeIfAbsent(p, k -> new ReentrantLock());
        }
    }

    public final boolean shared;

    public final Lock      mutex;
    public final File      lockFile;
    public       FileChannel channel;

    public void acquire(final boolean write) {

        // Blocks until no other thread in this process holds the lock for this path.
        mutex.lock();

        if (write) {
            try {
                File parent = lockFile.getParentFile();
                if (parent != null) {
                    // noinspection ResultOfMethodCallIgnored
                    parent.mkdirs();
                }

                // FileOutputStream creates the file, and ch.lock() blocks until an exclusive lock
                // is held across processes.
                FileChannel ch = new FileOutputStream(lockFile).getChannel();
                try {
                    ch.lock();
                }
                catch (IOException e) {
                    // Closing before rethrowing keeps the failed channel from staying open.
                    ch.close();
                    throw e;
                }
                // Kept so that release can close the channel, which also drops the file lock.
                channel = ch;
            }
            catch (IOException cantLock) {
                // lock is unavailable, mutex still guards us
                channel = null;
            }
        }
    }

    public void release() {

        try {
            if (channel != null) {
                channel.close();
            }
        }
        catch (IOException e) {
            // ignored, the mutex is released anyway
        }
        // Unlocked after the channel is closed, so the file lock is released while the mutex is
        // still held.
        mutex.unlock();
    }

    public static final HashMap <String, Lock> locks = new HashMap <>();
}
