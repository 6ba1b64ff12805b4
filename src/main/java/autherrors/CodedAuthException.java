package autherrors;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): a sign-in failure by code (7 link failed, 9 link empty, 10 link already used …). */
public class CodedAuthException extends Exception {
    public final int code;

    public CodedAuthException(int code) {
        super("Sign-in error " + code);
        this.code = code;
    }
}
