package enums;

/** Kotlin enum internals (library code left in the first commit): the ordinal of an enum value numbered from 1. */
public final class Ordinals {
    private Ordinals() {
    }

    public static int ordinal(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }
}
