/*
 * Holds the fields parsed from one archive entry header and gives value equality over all six of
 * them, comparing the byte arrays by contents. ZipEntryInputStream also builds one with a null
 * name and -1 size and method when no more entries can be read.
 */
package app.support;

import java.util.Arrays;

public final class ZipEntryHeader {
    public final boolean isPartial;
    public final boolean isEndOfArchive;
    /**
     * Stored as given without copying, so later changes to the caller's array show through this
     * object's equals and hashCode.
     */
    public final byte[] headerBytes;
    public final String name;
    public final int compressionMethod;
    public final long size;

    public ZipEntryHeader(String name, long size, int compressionMethod, boolean isPartial, boolean isEndOfArchive, byte[] headerBytes) {
        this.name = name;
        this.size = size;
        this.compressionMethod = compressionMethod;
        this.isPartial = isPartial;
        this.isEndOfArchive = isEndOfArchive;
        this.headerBytes = headerBytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ZipEntryHeader) {
            ZipEntryHeader zipEntry = (ZipEntryHeader) obj;
            // Two null names count as equal, while a null on only one side fails.
            if (name != null ? name.equals(zipEntry.name) : zipEntry.name == null) {
                if (size == zipEntry.size) {
                    if ((compressionMethod == zipEntry.compressionMethod) && isPartial == zipEntry.isPartial) {
                        if (isEndOfArchive == zipEntry.isEndOfArchive) {
                            if (Arrays.equals(headerBytes, zipEntry.headerBytes)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in by multiplying the running value by 1000003 and XOR-ing in the
        // field's hash. The long size becomes an int by XOR-ing its high and low halves, booleans
        // use 1231 for true and 1237 for false as Boolean.hashCode does, and the array hash
        // reflects its contents.
        int hashCode = (name == null ? 0 : name.hashCode()) ^ 1000003;
        long entrySize = size;
        return ((((((((hashCode * 1000003) ^ (int) (entrySize ^ (entrySize >>> 32))) * 1000003) ^ compressionMethod) * 1000003) ^ (isPartial ? 1231 : 1237)) * 1000003) ^ (!isEndOfArchive ? 1237 : 1231)) * 1000003 ^ Arrays.hashCode(headerBytes);
    }

    @Override
    public final String toString() {
        String arrays = Arrays.toString(headerBytes);
        String str = name;
        long entrySize = size;
        int method = compressionMethod;
        boolean partial = isPartial;
        boolean endOfArchive = isEndOfArchive;
        // Capacity is 126 characters for the fixed labels, numbers and booleans, plus the lengths
        // of the name and array strings; a null name prints as null.
        StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 126 + String.valueOf(arrays).length());
        sb.append("ZipEntry{name=");
        sb.append(str);
        sb.append(", size=");
        sb.append(entrySize);
        sb.append(", compressionMethod=");
        sb.append(method);
        sb.append(", isPartial=");
        sb.append(partial);
        sb.append(", isEndOfArchive=");
        sb.append(endOfArchive);
        sb.append(", headerBytes=");
        sb.append(arrays);
        sb.append("}");
        return sb.toString();
    }
}
