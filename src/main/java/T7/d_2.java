package T7;

/** Firebase internals (the library's own code left in the first commit): a remote config failure. */
public class d_2 extends Exception {
    public d_2(String message) {
        super(message);
    }

    public d_2(String message, Throwable cause) {
        super(message, cause);
    }
}
