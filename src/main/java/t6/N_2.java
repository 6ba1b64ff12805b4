package t6;

import immutable.FrozenList;

/** Video engine internals (the player library's own code left in the first commit): builds unmodifiable lists. */
public final class N_2 {
    private N_2() {
    }

    /** An unmodifiable list of the first size items of the array. */
    public static k0_2 C(int size, Object[] items) {
        return FrozenList.fromArray(size, items);
    }
}
