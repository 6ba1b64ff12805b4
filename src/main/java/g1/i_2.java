package g1;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import U7.e_2;

/** Firebase internals (the library's own code left in the first commit): the rollouts subscriptions of one remote config namespace: d the subscribers, a the activated configs, c the executor that tells them. */
public final class i_2 {
    public final Set d = new HashSet();
    /** Builds the rollouts state the subscribers get. */
    public final Object b = new g7.i_2();
    public final e_2 a;
    public final Executor c;

    public i_2(e_2 a, Executor c) {
        this.a = a;
        this.c = c;
    }
}
