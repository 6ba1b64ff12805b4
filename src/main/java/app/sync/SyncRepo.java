package app.sync;

import app.connection.RealtimeConnection;

/** The realtime sync repository: its log and its connection. */
public class SyncRepo {
    public final SyncLogger logger = new SyncLogger("Repo");
    public final RealtimeConnection connection;

    public SyncRepo(RealtimeConnection connection) {
        this.connection = connection;
    }
}
