package T7;

/** Firebase internals (the library's own code left in the first commit): a remote config failure on the client's side (e.g. no installation id or token). */
public class c_2 extends d_2 {
    public c_2(String message, Throwable cause) {
        super(message, cause);
    }
}
