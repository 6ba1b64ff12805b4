package app.common;

/**
 * A content fragment that handles back itself; the host asks it first and stops when it returns
 * true.
 */
public interface BackPressHandler {
    boolean onBackPressed();

    /** The toolbar's navigate-back; the host sends it through onBackPressed unless a screen asks for it. */
    default boolean onNavigateBack() {
        return onBackPressed();
    }
}
