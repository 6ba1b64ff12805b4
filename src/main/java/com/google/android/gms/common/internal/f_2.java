package com.google.android.gms.common.internal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.gms.ConnectionOutcome;

/** A Play services client: once bound it requests the remote service for its scopes. */
public class f_2 {
    /** Told when the connection fails. */
    public interface FailureListener {
        void b(ConnectionOutcome outcome);
    }

    public final Set<String> scopes = new HashSet<>();
    public FailureListener failureListener;
    public Set<String> requestedScopes;

    public Set<String> getScopes() {
        return Collections.unmodifiableSet(scopes);
    }

    public void getRemoteService(Object accountAccessor, Set<String> scopes) {
        requestedScopes = scopes;
    }

    public static FailureListener zzc(f_2 client) {
        return client.failureListener;
    }
}
