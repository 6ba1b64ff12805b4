package com.google.android.gms.internal.firebase_auth_api;

import com.google.firebase.FirebaseApp;

/** Sign-in provider checks. */
public final class zzaec {
    /** Whether this app may sign in with Facebook through a generic OAuth provider: no app here may. */
    public static boolean zza(FirebaseApp app) {
        return false;
    }
}
