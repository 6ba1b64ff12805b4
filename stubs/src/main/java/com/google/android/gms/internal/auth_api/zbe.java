package com.google.android.gms.internal.auth_api;

/** Stand-in for Play services' Smart Lock credential request result (play-services-auth is not served). */
public final class zbe {
    private final Object credential;

    public zbe(Object credential) {
        this.credential = credential;
    }

    public Object getCredential() {
        return credential;
    }
}
