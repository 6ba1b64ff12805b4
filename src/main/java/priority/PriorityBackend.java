package priority;

import android.content.Context;

/** The event store's schema: its version, context and database name. */
public final class PriorityBackend {
    public final int schemaVersion;
    public final Context context;
    public final String databaseName;

    public PriorityBackend(int schemaVersion, Context context, String databaseName) {
        this.schemaVersion = schemaVersion;
        this.context = context;
        this.databaseName = databaseName;
    }
}
