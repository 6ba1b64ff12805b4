package breadcrumbs;

import inject.Provider;

/** Crashlytics internals (the library's own code left in the first commit): the analytics connector, when one is given. */
public final class AnalyticsProxy {
    public final Provider provider;

    public AnalyticsProxy(Provider provider) {
        this.provider = provider;
    }
}
