package files;

import android.content.Context;

import java.io.File;

/** Crashlytics internals (the library's own code left in the first commit): the crash reporter's file store (a directory under the app's files) and, from create, the report builder. */
public final class EventBuilder {
    public final Object directory;
    public final Object[] parts;

    public EventBuilder(Context context, int kind) {
        File dir = new File(context.getFilesDir(), ".com.google.firebase.crashlytics.files.v2");
        dir.mkdirs();
        this.directory = dir;
        this.parts = new Object[0];
    }

    private EventBuilder(Object directory, Object[] parts) {
        this.directory = directory;
        this.parts = parts;
    }

    public static EventBuilder create(Context context, Object idProvider, EventBuilder fileStore, Object appData, Object logStore,
            Object metadata, Object trimConfig, Object settings, Object nativeProvider, Object sessionSubscriber) {
        return new EventBuilder(fileStore.directory, new Object[]{context, idProvider, appData, logStore, metadata, trimConfig, settings,
                nativeProvider, sessionSubscriber});
    }
}
