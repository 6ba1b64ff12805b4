/* Stand-in for Firebase Auth (com.google.firebase.auth), which no registry serves here. */
package com.google.firebase.auth;

public final class GetTokenResult {
    private final String token;
    private final long expirationTimestamp;

    GetTokenResult(String token, long expirationTimestamp) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
    }

    public String getToken() { return token; }

    /** Seconds since the epoch. */
    public long getExpirationTimestamp() { return expirationTimestamp; }
}
