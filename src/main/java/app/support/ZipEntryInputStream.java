/*
 * Reads archive entries one after another from a stream. readNextEntry parses a header and sets
 * remaining to the entry's size, after which the read methods return only that entry's bytes and
 * then -1. Calling readNextEntry again first drains what is left of the current entry. Once the
 * underlying stream runs short the stream is marked exhausted, and once the parser reports the end
 * of the archive no further headers are read.
 */
package app.support;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class ZipEntryInputStream extends FilterInputStream {
    public final ZipHeaderParser headerReader;
    public long remaining;
    /**
     * Header scratch space that starts at 4096 bytes and is doubled as often as needed to fit a
     * header's variable part; a 10,000-byte variable part grows it to 16,384.
     */
    public byte[] buffer;
    public boolean endOfArchive;
    public boolean exhausted;

    public ZipEntryInputStream(InputStream inputStream) {
        super(inputStream);
        headerReader = new ZipHeaderParser();
        buffer = new byte[4096];
        exhausted = false;
        endOfArchive = false;
    }

    public final ZipEntryHeader readNextEntry() throws IOException {
        byte[] buf = buffer;
        // Skip whatever is left of the current entry.
        if (remaining > 0) {
            // The loop goes through this class's read, which stops at the entry's remaining bytes,
            // so draining never consumes the next header.
            do {
            } while (read(buf, 0, buf.length) != -1);
        }
        // After exhaustion or end of archive, a placeholder with a null name and -1 size and
        // method is returned without reading.
        if (exhausted || endOfArchive) {
            return new ZipEntryHeader(null, -1, -1, false, false, null);
        }
        // A stream that ends inside the first 30 bytes yields whatever entry the parser can build
        // from the partial bytes.
        if (!fillBuffer(30)) {
            exhausted = true;
            return headerReader.buildEntry();
        }
        ZipHeaderParser parser = headerReader;
        ZipEntryHeader entry = parser.buildEntry();
        if (entry.isEndOfArchive) {
            endOfArchive = true;
            return entry;
        } else if (entry.size == 4294967295L) {
            throw new ZipReadException("Files bigger than 4GiB are not supported.");
        } else {
            int extraLength = parser.headerLength - 30;
            long needed = (long) extraLength;
            int length = buffer.length;
            if (needed > ((long) length)) {
                do {
                    length += length;
                } while (((long) length) < needed);
                buffer = Arrays.copyOf(buffer, length);
            }
            if (!fillBuffer(extraLength)) {
                exhausted = true;
                return parser.buildEntry();
            }
            ZipEntryHeader fullEntry = parser.buildEntry();
            remaining = fullEntry.size;
            return fullEntry;
        }
    }

    @Override
    public final int read(byte[] bytes) throws IOException {
        return read(bytes, 0, bytes.length);
    }

    @Override
    public final int read(byte[] bytes, int offset, int length) throws IOException {
        long left = remaining;
        if (left <= 0 || exhausted) {
            return -1;
        }
        // Reads are capped at the entry's remaining bytes, and a -1 from the underlying stream
        // counts as 0, which marks the stream exhausted and returns 0. With 10 bytes left, a
        // 4096-byte request reads at most 10.
        int max = Math.max(0, super.read(bytes, offset, (int) Math.min(left, (long) length)));
        remaining -= (long) max;
        if (max != 0) {
            return max;
        }
        exhausted = true;
        return 0;
    }

    /**
     * Tries two underlying reads to fill count bytes from offset 0; only when both together fall
     * short are the partial bytes parsed and false returned.
     */
    public final boolean fillBuffer(int count) throws IOException {
        int max = Math.max(0, super.read(buffer, 0, count));
        if (max != count) {
            int rest = count - max;
            if (Math.max(0, super.read(buffer, max, rest)) != rest) {
                headerReader.parse(buffer, 0, max);
                return false;
            }
        }
        headerReader.parse(buffer, 0, count);
        return true;
    }
}
