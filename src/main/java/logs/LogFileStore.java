package logs;

/** Crashlytics internals (the library's own code left in the first commit): the session log files in the file store. */
public final class LogFileStore {
    public final Object fileStore;

    public LogFileStore(Object fileStore) {
        this.fileStore = fileStore;
    }
}
