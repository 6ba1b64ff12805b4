/* Stand-in for Firebase Auth (com.google.firebase.auth), which no registry serves here. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/** An account of the stand-in FirebaseAuth. */
public final class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;

    FirebaseUser(FirebaseAuth auth, String uid, String email) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
    }

    public String getUid() { return uid; }

    public String getEmail() { return email; }

    public boolean isAnonymous() { return email == null; }

    /** A fresh signed ID token (valid one hour) while this user is signed in. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return auth.issueToken(this);
    }
}
