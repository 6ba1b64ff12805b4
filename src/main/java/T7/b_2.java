package T7;

import java.util.concurrent.Executor;

/** Firebase internals (the library's own code left in the first commit): a remote config client as its activation lines name it: b the executor its continuations run on, d the cache of the activated configs. */
public final class b_2 {
    public final Executor b;
    public final U7.e_2 d;

    public b_2(Executor b, U7.e_2 d) {
        this.b = b;
        this.d = d;
    }
}
