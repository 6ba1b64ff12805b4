package T8;

/** The request builder's method codes as the library lines name them (library code left in the first commit): a = POST. */
public final class E_2 {
    public static final int a = 1;

    private E_2() {
    }
}
