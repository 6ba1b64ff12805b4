/*
 * Writes a two-entry archive in memory, with each entry holding its own name as data, then reads
 * it back header by header. It reads the first entry's data, skips the second's and then reaches
 * the end.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;

public class ZipEntryInputStreamTest {

    @Test
    public void readsEachEntryHeaderAndItsDataThenTheEnd() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : new String[]{"a.txt", "dir/b.txt"}) {
                byte[] data = name.getBytes();
                ZipEntry entry = new ZipEntry(name);
                // STORED entries need their size and CRC set before putNextEntry, or
                // ZipOutputStream throws; uncompressed data also lets the test compare the raw
                // bytes it reads.
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                CRC32 crc = new CRC32();
                crc.update(data);
                entry.setCrc(crc.getValue());
                out.putNextEntry(entry);
                out.write(data);
            }
        }
        ZipEntryInputStream in = new ZipEntryInputStream(new ByteArrayInputStream(zip.toByteArray()));
        ZipEntryHeader first = in.readNextEntry();
        assertEquals("a.txt", first.name);
        assertEquals(5, first.size);
        assertEquals(ZipEntry.STORED, first.compressionMethod);
        byte[] data = new byte[16];
        // The 16-byte buffer is larger than the entry, yet read returns 5 because it stops at the
        // entry's end.
        assertEquals(5, in.read(data));
        assertEquals("a.txt", new String(data, 0, 5));
        // The second entry's data is skipped unread.
        assertEquals("dir/b.txt", in.readNextEntry().name);
        assertTrue(in.readNextEntry().isEndOfArchive);
        // Past the end, a further call still returns a header, now with size -1.
        assertEquals(-1, in.readNextEntry().size);
    }
}
