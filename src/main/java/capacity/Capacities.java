package capacity;

/** Video engine internals (the player library's own code left in the first commit): how far a growable array grows. */
public final class Capacities {
    /** At least minCapacity, else one and a half times the old size plus one. */
    public static int expand(int oldCapacity, int minCapacity) {
        int capacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (capacity < minCapacity) {
            capacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        return capacity < 0 ? Integer.MAX_VALUE : capacity;
    }
}
