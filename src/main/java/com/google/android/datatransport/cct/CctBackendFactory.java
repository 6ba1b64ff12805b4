package com.google.android.datatransport.cct;

import transport.backend.AuthResultListener;
import transport.backend.BackendCreateArgs;

/**
 * Stand-in for datatransport's CCT backend factory (the library isn't on the class path, and its
 * backend types are the first commit's transport.backend classes). Its backend sends nothing.
 */
public final class CctBackendFactory {
    public static final String NAME = "cct";

    public AuthResultListener create(BackendCreateArgs args) {
        return new CctBackend(args);
    }

    /** A backend that keeps what it was created with. */
    public static final class CctBackend implements AuthResultListener {
        public final BackendCreateArgs args;

        public CctBackend(BackendCreateArgs args) {
            this.args = args;
        }
    }
}
