/*
 * Checks VarintReader's length-prefixed reads and ElementReader's big-endian reads on one byte
 * stream, where each read starts where the previous one stopped.
 */
package app.media.varint;

import static org.junit.Assert.assertEquals;

import extractor.ExtractorInput;
import java.io.ByteArrayInputStream;
import org.junit.Test;

public class VarintReaderTest {

    @Test
    public void readsVarintsAndBigEndianValuesFromBytes() throws Exception {
        ExtractorInput input = new ExtractorInput(new ByteArrayInputStream(
                new byte[]{0x40, 0x05, (byte) 0x81, 0x1A, 0, 0, 0, 0x01, 0x02}));
        VarintReader reader = new VarintReader();
        // 0x40 marks a two-byte varint; with the length bits masked off, 0x40 0x05 reads as 5.
        assertEquals(5, reader.read(input, false, true, 8));
        assertEquals(0x81, reader.read(input, false, false, 8));
        // 0x1A marks a four-byte varint: too long for a limit of 2.
        assertEquals(-2, reader.read(input, false, true, 2));
        assertEquals(0, new ElementReader().readBytes(input, 3));
        // The -2 read consumed 0x1A, so the three zero bytes give 0 and 0x01 0x02 give 258.
        assertEquals(258, new ElementReader().readBytes(input, 2));
        // Once the input is used up, the read answers -1.
        assertEquals(-1, reader.read(input, true, true, 8));
    }
}
