/*
 * Builds a signed token from the JSON held in header and claims. putHeader and putPayload add
 * string entries, so header and claims must hold JSONObjects before either is called. sign joins
 * both parts and appends an HMAC-SHA256 signature.
 */
package app.model;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an HS256 JSON web token: header and claims as JSON objects, signed with the secret.
 */
public final class JwtTokenHelper {

    public Object header;
    public Object claims;
    public Object secret;
    public Object signature;

    public void putHeader(String key, String value) {
        put((JSONObject) header, key, value);
    }

    public void putPayload(String key, String value) {
        put((JSONObject) claims, key, value);
    }

    private static void put(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, with the key as the message.
            throw new IllegalArgumentException(key, e);
        }
    }

    /** "header.claims.signature", each part Base64url without padding. */
    public String sign(String key) throws NoSuchAlgorithmException, InvalidKeyException {
        String content = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + encode(claims.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        // The signing secret is the key argument as UTF-8 bytes; the secret field is not read
        // here.
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return content + "." + encode(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }

    private static String encode(byte[] bytes) {
        // Uses the URL-safe alphabet with no '=' padding and no line breaks, so a 32-byte MAC
        // becomes 43 characters.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
