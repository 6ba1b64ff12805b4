package g1;

import java.util.concurrent.atomic.AtomicReference;

/** Firebase internals (the library's own code left in the first commit): holds a deferred component (c) until it is provided. */
public final class l_2 {
    public final AtomicReference c = new AtomicReference();
}
