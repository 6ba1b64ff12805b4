package W3;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): a payload encoding by name (a); encoding.Encoding is one. */
public class c_2 {
    public final String a;

    public c_2(String a) {
        if (a == null) {
            throw new NullPointerException("name is null");
        }
        this.a = a;
    }
}
