package app.table;

import java.nio.ByteBuffer;

/** A table in a flatbuffer: its position in the buffer and its fields found through its vtable. */
public class Table {
    public int position;
    public ByteBuffer buffer;

    /** Where the field with this vtable offset lies, relative to the table; 0 when it is absent. */
    public int offset(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
