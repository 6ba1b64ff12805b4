package app.sync;

import app.query.QueryDescriptor;

/** Starts and stops listening to queries on the server. */
public interface ListenService {
    void stopListening(QueryDescriptor query);
}
