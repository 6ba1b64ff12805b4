package g1;

import java.util.concurrent.atomic.AtomicReference;

/** Firebase internals (the library's own code left in the first commit): holds the analytics connector (c) once it is provided. */
public final class c_2 {
    public final AtomicReference c = new AtomicReference();
}
