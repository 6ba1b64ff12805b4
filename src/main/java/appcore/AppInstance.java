package appcore;

import android.content.Context;

/** Firebase internals (the library's own code left in the first commit): the Firebase app a component is made for (its context and options). */
public class AppInstance {
    public final Context context;
    public final Options options;
    public boolean deleted;

    public AppInstance(Context context, String applicationId) {
        this.context = context;
        this.options = new Options(applicationId);
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    /** The app's options. */
    public static final class Options {
        public final String applicationId;

        public Options(String applicationId) {
            this.applicationId = applicationId;
        }
    }
}
