package app.util;

/** Maps one value to another (the browser uri rewrite of WebUtilEngine, the parent-style lookups of StyleUtilEngine). */
public interface UriModifier<A, B> {
    B modify(A value);
}
