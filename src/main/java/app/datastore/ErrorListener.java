/*
 * Receives a failure code and a message; the callbacks here pass -1 for local database errors.
 */
package app.datastore;

public interface ErrorListener {

    void onError(int statusCode, String error);
}
