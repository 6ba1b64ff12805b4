package nativecrash;

import inject.Provider;

/** Crashlytics internals (the library's own code left in the first commit): the native component, when a provider gives one. */
public final class NativeComponentProvider {
    public final Provider provider;

    public NativeComponentProvider(Provider provider) {
        this.provider = provider;
    }
}
