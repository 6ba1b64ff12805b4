package app.core;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.util.Date;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.log.TaggedLogger;
import backend.LiveRecords;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;

import io.realm.Realm;

import prefs.Preferences;

/**
 * The signed-in user: the tokens the server hands out (kept in the preferences, the refresh token
 * encrypted), the user key and whether the account is anonymous, and the user's profile in Realm.
 */
public class UserSession extends TaggedLogger {
    static final String ACCESS_TOKEN = "belsatro_user_access_token";
    static final String REFRESH_TOKEN = "belsatro_user_refresh_token";
    static final String USER_KEY = "belsatro_user_key";
    static final String ANONYMOUS = "belsatro_user_anonymous";
    static final String TOKEN_KEY = "belsatro_user_token_key";
    static final String JWT_SECRET = "belsatro_device_jwt_secret";

    public final Preferences preferences;
    public boolean firstSyncDone;

    public UserSession(Preferences preferences) {
        super("UserSession");
        this.preferences = preferences;
    }

    static Preferences prefs() {
        return AppContext.instance.preferences;
    }

    public static String getUserKey() {
        return prefs().getString(USER_KEY, null);
    }

    public static boolean isAnonymous() {
        return prefs().getBoolean(ANONYMOUS, false);
    }

    /** The secret that signs the device token; made once per install. */
    public static String getJwtSecret() {
        String secret = prefs().getString(JWT_SECRET, null);
        if (TextUtils.isEmpty(secret)) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            secret = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs().putString(JWT_SECRET, secret);
        }
        return secret;
    }

    public void initialize() {
        verbose("initialize user[%s] anonymous[%s]", getUserKey(), isAnonymous());
    }

    public boolean hasUser() {
        return !TextUtils.isEmpty(getUserKey());
    }

    public boolean isLoggedIn() {
        return hasUser() && !TextUtils.isEmpty(getAccessToken());
    }

    public String getAccessToken() {
        return preferences.getString(ACCESS_TOKEN, null);
    }

    /**
     * The access token's expiry (its "exp" claim, in seconds) has passed and a refresh token is kept
     * to renew it (the request queue then sends a RefreshTokenRequest first).
     */
    public boolean needsTokenRefresh() {
        String[] parts = String.valueOf(getAccessToken()).split("\\.");
        if (parts.length < 2 || TextUtils.isEmpty(preferences.getString(REFRESH_TOKEN, null))) {
            return false;
        }
        try {
            long exp = new org.json.JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8)).optLong("exp", 0);
            return exp > 0 && exp * 1000L <= System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    /** Keeps the access token and takes the user key and anonymity from its claims. */
    public void storeAccessToken(String accessToken) {
        preferences.putString(ACCESS_TOKEN, accessToken);
        String[] parts = accessToken == null ? new String[0] : accessToken.split("\\.");
        if (parts.length < 2) {
            return;
        }
        try {
            org.json.JSONObject claims = new org.json.JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
            String key = claims.optString("user_key", claims.optString("sub", null));
            if (key != null) {
                preferences.putString(USER_KEY, key);
            }
            preferences.putBoolean(ANONYMOUS, claims.optBoolean("anonymous", false));
        } catch (Exception e) {
            error(e, "Unable to read the access token claims");
        }
    }

    /** The refresh token is kept as Base64 of its encrypted bytes (RefreshTokenRequest decodes it). */
    public void storeRefreshToken(String refreshToken) {
        if (TextUtils.isEmpty(refreshToken)) {
            preferences.putString(REFRESH_TOKEN, null);
            return;
        }
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(refreshToken.getBytes(StandardCharsets.UTF_8));
            preferences.putString(REFRESH_TOKEN, Base64.encodeToString(encrypted, Base64.NO_WRAP));
        } catch (Exception e) {
            error(e, "Unable to store the refresh token");
        }
    }

    public String decryptToken(byte[] encrypted) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            error(e, "Unable to read the refresh token");
            return null;
        }
    }

    Cipher cipher(int mode) throws Exception {
        String key = preferences.getString(TOKEN_KEY, null);
        if (TextUtils.isEmpty(key)) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            preferences.putString(TOKEN_KEY, key);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"));
        return cipher;
    }

    public void logout() {
        info("logout user[%s]", getUserKey());
        preferences.putString(ACCESS_TOKEN, null);
        preferences.putString(REFRESH_TOKEN, null);
        preferences.putString(USER_KEY, null);
        preferences.putBoolean(ANONYMOUS, false);
        firstSyncDone = false;
    }

    /**
     * Reads the user object of a token or profile response: its tokens and its key; a user object
     * (it has a "key") is also kept as the stored profile.
     */
    public void handleTokenResponse(JsonReader reader) {
        if (reader == null) {
            return;
        }
        JsonObject json;
        try {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            error(e, "Error reading the user response");
            return;
        }
        if (json.has("access_token")) {
            storeAccessToken(json.get("access_token").getAsString());
        }
        if (json.has("refresh_token")) {
            storeRefreshToken(json.get("refresh_token").getAsString());
        }
        if (json.has("user_key")) {
            preferences.putString(USER_KEY, json.get("user_key").getAsString());
        }
        if (json.has("key")) {
            preferences.putString(USER_KEY, json.get("key").getAsString());
            BelsatroMyProfile profile = BelsatroMyProfile.readSingleProfile(json);
            profile.setInternalUpdateTime(new Date());
            BelsatroRealmHelper.transaction((Realm.Transaction) realm -> realm.copyToRealmOrUpdate(profile)).runTransactionSync();
            saveProfile(profile);
        }
    }

    public BelsatroMyProfile readMyProfile(Realm realm) {
        String key = getUserKey();
        return key == null ? null : BelsatroMyProfile.getMyProfile(realm, key);
    }

    /** Keeps what the app shows of the profile (the full name); null leaves it as it is. */
    public void saveProfile(BelsatroMyProfile profile) {
        if (profile == null) {
            return;
        }
        preferences.putString("belsatro_user_full_name", profile.getFullName());
    }

    /** Fetches the user's profile from the server again (CurrentUserRequest saves it). */
    public void refresh() {
        network.RequestQueue.getInstance().add(new app.request.CurrentUserRequest());
    }

    /** Pushes the user's profile (key, full name) to the user's live record, users/KEY. */
    public void updateMyProfileToFirebase() {
        verbose("updateMyProfileToFirebase user[%s]", getUserKey());
        JsonObject record = new JsonObject();
        record.addProperty("key", getUserKey());
        record.addProperty("full_name", preferences.getString("belsatro_user_full_name", null));
        LiveRecords.set("users/" + getUserKey(), record);
    }

    /** Deletes the user's live record; true when there was one. */
    public boolean deleteMyProfileFromFirebase() {
        return LiveRecords.remove("users/" + getUserKey());
    }
}
