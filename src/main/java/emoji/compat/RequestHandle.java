package emoji.compat;

/** A request that a CallbackApi issued. */
public interface RequestHandle {
}
