package app.table;

import java.nio.ByteBuffer;

/** A table reader that is pointed at one entry after another. */
public final class ThreadReader extends Table {
    public void reset(int position, ByteBuffer buffer) {
        this.position = position;
        this.buffer = buffer;
    }
}
