package app.common;

/**
 * A content fragment that handles back itself; the host asks it first and stops when it returns
 * true.
 */
public interface BackPressHandler {
    boolean onBackPressed();
}
