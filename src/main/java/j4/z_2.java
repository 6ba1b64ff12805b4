package j4;

/** Video engine internals: a player event's payload (kind 1: skip silence changed) and its value. */
public final class z_2 {
    public final int kind;
    public final boolean value;

    public z_2(int kind, boolean value) {
        this.kind = kind;
        this.value = value;
    }
}
