/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which no registry serves here.
 * Email/password accounts are kept in memory; ID tokens are HS256 JWTs signed with a key made
 * per process, which verifyIdToken checks (for the backend stand-in).
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class FirebaseAuth {
    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final byte[] key = new byte[32];
    /** email → {uid, password hash} */
    private final Map<String, String[]> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        new SecureRandom().nextBytes(key);
    }

    /** The internal handles a sign-up call is given (auth.EmailSignUpRequest.execute); unused here. */
    public Object k;
    public Object o;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            // Makes the default app on first use, with a null context; the real getInstance() goes
            // through FirebaseApp.getInstance() and so throws when no default app was initialized.
            instance = new FirebaseAuth(FirebaseApp.initializeApp(null));
        }
        return instance;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String normalized = normalize(email);
        if (normalized == null) {
            // This failure, the weak password and the unknown user or wrong password below are all
            // plain FirebaseAuthException here, where the real library throws its subclasses for
            // invalid credentials, weak passwords and invalid users.
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        if (accounts.containsKey(normalized)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        }
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        // Accounts live only in this map and vanish with the process, whereas the real library
        // creates them on the Firebase server.
        accounts.put(normalized, new String[] {uid, hash(password)});
        // The task comes back already complete, unlike the real calls, which finish after a
        // network round trip.
        return signedIn(new FirebaseUser(this, uid, normalized));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String normalized = normalize(email);
        String[] account = normalized == null ? null : accounts.get(normalized);
        if (account == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        if (password == null || !account[1].equals(hash(password))) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."));
        }
        return signedIn(new FirebaseUser(this, account[0], normalized));
    }

    /** For the backend stand-in: the uid of a token this instance issued and that hasn't expired, else null. */
    public synchronized String verifyIdToken(String token) {
        // The Android FirebaseAuth has no such method; checking ID tokens belongs to the Admin
        // SDK.
        if (token == null) {
            return null;
        }
        int last = token.lastIndexOf('.');
        if (last < 0 || !MessageDigest.isEqual(base64(sign(token.substring(0, last))).getBytes(StandardCharsets.UTF_8),
                token.substring(last + 1).getBytes(StandardCharsets.UTF_8))) {
            return null;
        }
        try {
            String payload = token.substring(token.indexOf('.') + 1, last);
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8));
            if (claims.getLong("exp") * 1000L < System.currentTimeMillis()) {
                return null;
            }
            return claims.getString("sub");
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    synchronized Task<GetTokenResult> issueToken(FirebaseUser user) {
        if (currentUser == null || !currentUser.getUid().equals(user.getUid())) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_TOKEN_EXPIRED", "The user is not signed in."));
        }
        long now = System.currentTimeMillis() / 1000L;
        try {
            JSONObject claims = new JSONObject();
            claims.put("sub", user.getUid());
            claims.put("user_id", user.getUid());
            if (user.getEmail() != null) {
                claims.put("email", user.getEmail());
            }
            claims.put("iat", now);
            claims.put("exp", now + 3600);
            String unsigned = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                    + "." + base64(claims.toString().getBytes(StandardCharsets.UTF_8));
            return Tasks.forResult(new GetTokenResult(unsigned + "." + base64(sign(unsigned)), now + 3600));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    private static String normalize(String email) {
        if (email == null) {
            return null;
        }
        String trimmed = email.trim().toLowerCase();
        int at = trimmed.indexOf('@');
        return at > 0 && at == trimmed.lastIndexOf('@') && trimmed.indexOf('.', at) > at + 1 && !trimmed.endsWith(".") ? trimmed : null;
    }

    private static String hash(String password) {
        try {
            return base64(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
