/*
 * Builds two kind-13 tokens and splits each on dots into header, claims and signature. The header
 * and claims are read as base64url JSON. The signature is then recomputed here over the first
 * token's header and claims, so it must match byte for byte.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.AppContext;
import app.core.UserSession;

/** The device token (kind 13): an HS256 JWT with this install's claims, signed with the session's secret. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceTokenTest {

    @Test
    public void tokenCarriesTheDeviceClaimsAndVerifies() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.instance = new AppContext(app);
        // Two handlers build their tokens separately, so equal device_id values show the id stays
        // the same across builds instead of being made fresh on each call.
        String[] first = new MultiRoleHandler(13).finishSignature().split("\\.");
        String[] second = new MultiRoleHandler(13).finishSignature().split("\\.");

        JSONObject header = new JSONObject(decode(first[0]));
        assertEquals("HS256", header.getString("alg"));
        JSONObject claims = new JSONObject(decode(first[1]));
        assertEquals(claims.getString("device_id"), new JSONObject(decode(second[1])).getString("device_id"));
        assertTrue(claims.getString("os").startsWith("Android "));
        // iat is in seconds, so the clock's milliseconds are divided by 1000; the 60 s window
        // allows for the time spent building the tokens.
        assertTrue(Math.abs(claims.getLong("iat") - System.currentTimeMillis() / 1000) < 60);

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(UserSession.getJwtSecret().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The signed input is the two segments still in encoded form, joined by a dot, and the key
        // is the secret's UTF-8 bytes.
        byte[] signature = mac.doFinal((first[0] + "." + first[1]).getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.encodeToString(signature, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), first[2]);
    }

    private static String decode(String part) {
        return new String(Base64.decode(part, Base64.URL_SAFE), StandardCharsets.UTF_8);
    }
}
