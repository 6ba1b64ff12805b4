/*
 * Reads variable-length integers whose length in bytes is marked by the first set bit of the
 * leading byte. read fetches that byte, gets the length from lengthOf, reads the remaining bytes
 * into the shared buffer and hands them to decode, while state records that the first byte has
 * already been consumed.
 */
package app.media.varint;

import parsing.ParseException;
import parsing.FormatException;
import parsing.TruncatedException;
import parsing.BoundsException;
import parsing.OverflowException;
import parsing.CorruptException;

import java.io.EOFException;
import java.io.InterruptedIOException;

import extractor.ExtractorInput;

public final class VarintReader {
   // The first set bit of the leading byte gives the varint's length in bytes.
   public static final long[] MASKS = new long[]{128L, 64L, 32L, 16L, 8L, 4L, 2L, 1L};
   public final byte[] buffer = new byte[8];
   public int length;
   public int state;

   public static long decode(byte[] bytes, int length, boolean cleared) {
      long value = (long)bytes[0] & 255L;
      if (cleared) {
         // Clearing the marker leaves only payload bits, so bytes 0x41 0x23 at length 2 give 0x01
         // and then 0x0123 = 291.
         value &= ~MASKS[length - 1];
      }

      for(int i = 1; i < length; ++i) {
         value = value << 8 | (long)bytes[i] & 255L;
      }

      return value;
   }

   public static int lengthOf(int firstByte) {
      // Scans from the high bit down: 0x80 gives 1, 0x40 gives 2 and 0x01 gives 8, while a zero
      // byte has no marker and yields -1.
      for(int i = 0; i < 8; ++i) {
         if ((MASKS[i] & (long)firstByte) != 0L) {
            return i + 1;
         }
      }

      return -1;
   }

   public final long read(ExtractorInput input, boolean allowStream, boolean cleared, int maxLength) throws ParseException, FormatException, TruncatedException, BoundsException, OverflowException, CorruptException, EOFException, InterruptedIOException {
      int current = this.state;
      byte[] bytes = this.buffer;
      if (current == 0) {
         if (!input.readOptional(bytes, 0, 1, allowStream)) {
            return -1L;
         }

         int size = lengthOf(bytes[0] & 255);
         this.length = size;
         if (size == -1) {
            throw new IllegalStateException("No valid varint length mask found");
         }

         // If readFully below throws, state stays 1, so the next call reuses the stored length and
         // first byte instead of reading a new one.
         this.state = 1;
      }

      current = this.length;
      if (current > maxLength) {
         this.state = 0;
         // A varint longer than maxLength returns -2 without its remaining bytes being read.
         return -2L;
      } else {
         if (current != 1) {
            input.readFully(bytes, 1, current - 1);
         }

         this.state = 0;
         return decode(bytes, this.length, cleared);
      }
   }
}
