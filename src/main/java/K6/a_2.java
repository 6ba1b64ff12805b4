package K6;

/** Firebase internals (the library's own code left in the first commit): the native crash reporting component once it is available. */
public final class a_2 {
    public final String name;

    public a_2(String name) {
        this.name = name;
    }
}
