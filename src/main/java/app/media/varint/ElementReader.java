/*
 * Holds the reading state for one element stream: a pending deque, an eight-byte scratch buffer
 * and a VarintReader. readBytes fills scratch from the input and folds those bytes into a
 * big-endian unsigned number.
 */
package app.media.varint;

import parsing.ParseException;
import parsing.FormatException;
import parsing.TruncatedException;
import parsing.BoundsException;
import parsing.OverflowException;
import parsing.CorruptException;

import source.DataSource;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.ArrayDeque;

import extractor.ExtractorInput;

public final class ElementReader {
    public final ArrayDeque pending;
    public final byte[] scratch;
    public final VarintReader varint;
    public int sizeBits;
    public int sizeMask;
    public DataSource dataSource;
    public long position;

    public ElementReader() {
       this.pending = new ArrayDeque();
       this.scratch = new byte[8];
       this.varint = new VarintReader();
    }

    // Reads a big-endian unsigned value of the given byte length.
    public final long readBytes(ExtractorInput input, int length) throws ParseException, FormatException, TruncatedException, BoundsException, OverflowException, CorruptException, EOFException, InterruptedIOException {
        byte[] byteArray = this.scratch;
        int index = 0;
        // length must not exceed 8, the size of scratch, and at length 8 the top input bit lands
        // in the sign bit of the long.
        input.readFully(this.scratch, 0, length);

        long value = 0L;
        while (index < length) {
            // Bytes 0x01 0x02 give (1 << 8) | 2 = 258, and masking with 0xFF stops sign extension
            // of bytes above 0x7F.
            value = (value << 8) | (byteArray[index] & 0xFF);
            index++;
        }
        return value;
    }
}
