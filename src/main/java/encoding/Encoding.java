package encoding;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): how an event's payload is encoded, by name. */
public final class Encoding extends W3.c_2 {
    public final String name;

    public Encoding(String name) {
        super(name);
        this.name = name;
    }
}
