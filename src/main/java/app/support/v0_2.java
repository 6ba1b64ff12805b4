package app.support;

/** Library internals (code left in the first commit): a request's description; o() its name. */
public interface v0_2 {
    String o();
}
