/*
 * A callback with no arguments, which LoaderTask runs for every mode other than 0.
 */
package app.datastore;

public interface CompleteListener {

    void onComplete();
}
