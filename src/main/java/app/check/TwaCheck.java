package app.check;

/** Trusted web activity internals (library code left in the first commit): the WebView fallback launch. */
public interface TwaCheck extends app.twa.TwaConfig {
}
