package extractor;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/** Reads a media stream's bytes for the varint and element readers. */
public class ExtractorInput {
    public final InputStream stream;

    public ExtractorInput(InputStream stream) {
        this.stream = stream;
    }

    /** Reads exactly length bytes; EOFException when the stream ends first. */
    public void readFully(byte[] buffer, int offset, int length) throws EOFException, InterruptedIOException {
        readOptional(buffer, offset, length, false);
    }

    /**
     * Reads exactly length bytes. Returns false when the stream ends before the first byte and
     * allowEndOfInput is set; an end after it, or without allowEndOfInput, is an EOFException.
     */
    public boolean readOptional(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws EOFException, InterruptedIOException {
        int read = 0;
        while (read < length) {
            int count;
            try {
                count = stream.read(buffer, offset + read, length - read);
            } catch (InterruptedIOException e) {
                throw e;
            } catch (IOException e) {
                throw (EOFException) new EOFException(e.getMessage()).initCause(e);
            }
            if (count == -1) {
                if (read == 0 && allowEndOfInput) {
                    return false;
                }
                throw new EOFException();
            }
            read += count;
        }
        return true;
    }
}
