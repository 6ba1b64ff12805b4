package app.twa;

/** Trusted web activity internals (library code left in the first commit): how to launch when no browser supports it. */
public interface TwaConfig {
}
