/*
 * Reads one emoji entry from binary metadata held in a ByteBuffer. getReader points a per-thread
 * reader at the entry chosen by index, and the codepoint, count and id reads follow offsets from
 * there. Each call repoints the shared reader, so a returned reader is valid only until the next
 * getReader call on that thread.
 */
package emoji.compat;

import java.nio.ByteBuffer;

import app.meta.Metadata;
import app.table.RootTable;
import app.table.Table;
import app.table.ThreadReader;

public final class EmojiRecord {
	public static final ThreadLocal readerCache = new ThreadLocal();
	public final Metadata reader;
	public final int index;
	public volatile int cachedIndex = 0;

	public EmojiRecord(Metadata metadata, int index) {
		this.reader = metadata;
		this.index = index;
	}

	/** Reads entry {@code i} of the codepoint vector stored in this record's table. */
	public final int getCodepoint(int i) {
		Table table = this.getReader();
		int offset = table.offset(16);
		int codepoint = 0;
		if (offset != 0) {
			int position = offset + table.position;
			codepoint = ((ByteBuffer) table.buffer).getInt(position + ((ByteBuffer) table.buffer).getInt(position) + 4 + 4 * i);
		}
		return codepoint;
	}

	public final int getCodepointCount() {
		Table table = this.getReader();
		int offset = table.offset(16);
		int count = 0;
		if (offset != 0) {
			int position = offset + table.position;
			// The vector's first word is its length; an absent field 16 reports 0.
			count = ((ByteBuffer) table.buffer).getInt(position + ((ByteBuffer) table.buffer).getInt(position));
		}
		return count;
	}

	/** Points the per-thread reader at the entry for {@code index} in the root table. */
	public final ThreadReader getReader() {
		ThreadLocal localVar = EmojiRecord.readerCache;
		ThreadReader threadReader = (ThreadReader) localVar.get();
		if (threadReader == null) {
			threadReader = new ThreadReader();
			localVar.set(threadReader);
		}
		Table root = (RootTable) this.reader.root;
		int offset = root.offset(6);
		// When field 6 is absent, the reader is returned without being repointed.
		if (offset != 0) {
			int position = offset + root.position;
			// Offsets are relative. Position plus the stored offset reaches the length word, and 4
			// more skips it. Elements are 4 bytes apart, and each holds a further offset to its
			// table. Example: stored 20 at position 100 gives vectorStart 124, and index 2 reads
			// entry 132.
			int vectorStart = ((ByteBuffer) root.buffer).getInt(position) + position + 4;
			int entry = 4 * this.index + vectorStart;
			threadReader.reset(((ByteBuffer) root.buffer).getInt(entry) + entry, (ByteBuffer) root.buffer);
		}
		return threadReader;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(super.toString());
		builder.append(", id:");
		Table table = getReader();
		int offset = table.offset(4);
		int id = 0;
		if (offset != 0) {
			id = ((ByteBuffer) table.buffer).getInt(offset + table.position);
		}
		builder.append(Integer.toHexString(id));
		builder.append(", codepoints:");
		int codepointCount = getCodepointCount();
		for (int i = 0; i < codepointCount; ++i) {
			builder.append(Integer.toHexString(getCodepoint(i)));
			builder.append(" ");
		}
		return builder.toString();
	}
}
