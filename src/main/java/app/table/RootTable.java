package app.table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The root table of emoji metadata: field 6 is the vector of emoji entries. */
public final class RootTable extends Table {
    public RootTable(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.buffer = buffer;
        this.position = buffer.getInt(buffer.position()) + buffer.position();
    }
}
