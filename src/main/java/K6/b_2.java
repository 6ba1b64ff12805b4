package K6;

import java.util.concurrent.atomic.AtomicReference;

/** Firebase internals (the library's own code left in the first commit): holds the native crash component (b) once it is provided. */
public final class b_2 {
    public final AtomicReference<a_2> b = new AtomicReference<>();
}
