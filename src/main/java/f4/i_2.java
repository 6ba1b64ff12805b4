package f4;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): one metadata entry (name, value) of a stored event. */
public final class i_2 {
    public final String name;
    public final String value;

    public i_2(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
