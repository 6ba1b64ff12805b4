/*
 * Static helper that passes a content URI, an access mode and an optional cancellation signal
 * straight to ContentResolver.openFileDescriptor.
 */
package font;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/**
 * Opens a file descriptor for a content URI.
 *
 * @see ContentResolver#openFileDescriptor(Uri, String, CancellationSignal)
 */
public abstract class FileDescriptors {

    public static ParcelFileDescriptor openDescriptor(final ContentResolver resolver,
                                                      final Uri uri,
                                                      final String mode,
                                                      final CancellationSignal signal) throws FileNotFoundException {

        // A missing file surfaces as FileNotFoundException, and the caller owns the returned
        // descriptor and has to close it.
        return resolver.openFileDescriptor(uri, mode, signal);
    }
}
