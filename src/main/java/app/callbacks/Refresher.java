/*
 * Declares a single refresh callback with no arguments or result.
 */
package app.callbacks;

public interface Refresher {
   void refresh();
}
