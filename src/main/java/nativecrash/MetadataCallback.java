package nativecrash;

import component.Container;

/** Crashlytics internals (the library's own code left in the first commit): hands Remote Config rollouts to a crash report's user metadata. */
public final class MetadataCallback implements K6.c_2 {
    public final Container metadata;

    /** The latest rollouts of the remote config, as the crash report's metadata gives them. */
    public X7.d_2 rollouts;

    public MetadataCallback(Container metadata) {
        this.metadata = metadata;
    }

    @Override
    public void a(X7.d_2 rolloutsState) {
        this.rollouts = rolloutsState;
    }
}
