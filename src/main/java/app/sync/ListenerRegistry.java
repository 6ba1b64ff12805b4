package app.sync;

import app.query.QueryDescriptor;

import java.util.HashSet;
import java.util.Set;

/** The queries being listened to, and the service that listens for them. */
public class ListenerRegistry {
    public final Set<QueryDescriptor> queries = new HashSet<>();
    public final ListenService listenService;

    public ListenerRegistry(ListenService listenService) {
        this.listenService = listenService;
    }

    /** A query that loads all data listens as the plain query at its path. */
    public static QueryDescriptor normalize(QueryDescriptor query) {
        return query.loadsAllData ? new QueryDescriptor(query.path, null, true) : query;
    }

    public void removeQuery(QueryDescriptor query) {
        queries.remove(query);
    }
}
