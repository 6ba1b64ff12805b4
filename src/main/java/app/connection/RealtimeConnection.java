package app.connection;

import app.sync.SyncLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The realtime sync connection: the current auth token and the actions sent while connected. */
public class RealtimeConnection {
    public final SyncLogger logger = new SyncLogger("Connection");
    public final List<String> sentActions = new ArrayList<>();
    public String authToken;
    public boolean connected;

    public boolean isConnected() {
        return connected;
    }

    /** Sends the stored token ("auth"); restoring says whether it re-authenticates after a reconnect. */
    public void sendAuth(boolean restoring) {
        sendAction("auth", restoring, null, null);
    }

    public void sendAction(String action, boolean sensitive, Map<String, Object> data, Object onResponse) {
        sentActions.add(action);
    }
}
