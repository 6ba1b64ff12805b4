package g1;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Firebase internals (the library's own code left in the first commit): a two-value holder by
 * kind: the default holds the analytics connector (c, an AtomicReference) once it is provided;
 * kind 12 builds one log source's metrics (b the source, c its drop counts).
 */
public final class c_2 {
    public final int kind;
    public Object b;
    public Object c = new AtomicReference();

    public c_2() {
        this(0);
    }

    public c_2(int kind) {
        this.kind = kind;
    }
}
