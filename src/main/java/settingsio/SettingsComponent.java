package settingsio;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Crashlytics internals (the library's own code left in the first commit): around a clock the settings parser, around a file store the cached settings, around the settings manager the step that fetches settings once collection is allowed. */
public final class SettingsComponent implements SuccessContinuation {
    public final Object owner;

    public SettingsComponent(Object owner) {
        this.owner = owner;
    }

    @Override
    public Task then(Object value) {
        return Tasks.forResult(null);
    }
}
