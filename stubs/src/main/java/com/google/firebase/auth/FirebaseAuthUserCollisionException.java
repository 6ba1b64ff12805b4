/* Stand-in for Firebase Auth (com.google.firebase.auth), which no registry serves here. */
package com.google.firebase.auth;

/** The email address is already used by another account. */
public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
