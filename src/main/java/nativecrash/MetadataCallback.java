package nativecrash;

import component.Container;

/** Crashlytics internals (the library's own code left in the first commit): hands Remote Config rollouts to a crash report's user metadata. */
public final class MetadataCallback implements K6.c_2 {
    public final Container metadata;

    public MetadataCallback(Container metadata) {
        this.metadata = metadata;
    }
}
