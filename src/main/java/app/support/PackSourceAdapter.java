package app.support;

/** Wraps a PackSource for the code that asks for one. */
public final class PackSourceAdapter {
    public final PackSource source;

    public PackSourceAdapter(PackSource source) {
        this.source = source;
    }
}
