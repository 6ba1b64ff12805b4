package app.support;

/** Where packs come from. */
public interface PackSource {
}
