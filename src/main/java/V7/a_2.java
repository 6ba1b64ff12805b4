package V7;

/** Firebase internals (the library's own code left in the first commit): Runnable(listener, value, kind); kind 1 hands a rollouts state (X7.d_2) to a subscriber (K6.c_2). */
public final class a_2 implements Runnable {
    public final Object listener;
    public final Object value;
    public final int kind;

    public a_2(Object listener, Object value, int kind) {
        this.listener = listener;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((K6.c_2) listener).a((X7.d_2) value);
        }
    }
}
