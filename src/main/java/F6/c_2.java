package F6;

/** Sign-in UI internals (the sign-in library's own code left in the first commit): a sign-in credential: a the provider, b its token or secret. */
public final class c_2 {
    public final String a;
    public final String b;

    public c_2(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
