package app.support;

import java.util.Arrays;

/**
 * Collects the bytes of one ZIP local file header, as ZipEntryInputStream reads them, and builds
 * the entry they describe. Bytes given after a complete header start the next header.
 */
public final class ZipHeaderParser {
    public static final int LOCAL_HEADER_SIGNATURE = 0x04034b50;

    public byte[] header = new byte[0];
    // The fixed 30 bytes plus the name and extra field, once the fixed part is known.
    public int headerLength = 30;

    public void parse(byte[] bytes, int offset, int length) {
        if (length > 0 && header.length >= 30 && header.length >= headerLength) {
            header = new byte[0];
            headerLength = 30;
        }
        int start = header.length;
        header = Arrays.copyOf(header, start + length);
        System.arraycopy(bytes, offset, header, start, length);
        if (header.length >= 30 && isLocalHeader()) {
            headerLength = 30 + readShort(26) + readShort(28);
        }
    }

    /** The entry read so far; partial until the whole header is there. */
    public ZipEntryHeader buildEntry() {
        byte[] bytes = header.clone();
        if (bytes.length >= 4 && !isLocalHeader()) {
            return new ZipEntryHeader(null, -1, -1, false, true, bytes);
        }
        if (bytes.length < 30) {
            return new ZipEntryHeader(null, -1, -1, true, false, bytes);
        }
        long size = readShort(18) | ((long) readShort(20) << 16);
        int method = readShort(8);
        if (bytes.length < headerLength) {
            return new ZipEntryHeader(null, size, method, true, false, bytes);
        }
        String name = new String(bytes, 30, readShort(26), java.nio.charset.StandardCharsets.UTF_8);
        return new ZipEntryHeader(name, size, method, false, false, bytes);
    }

    public boolean isLocalHeader() {
        return (readShort(0) | (readShort(2) << 16)) == LOCAL_HEADER_SIGNATURE;
    }

    public int readShort(int offset) {
        return (header[offset] & 0xFF) | ((header[offset + 1] & 0xFF) << 8);
    }
}
