/*
 * Checks UserSession on a fresh AppContext. It reads the user key and anonymous flag from an
 * access token's payload, stores the refresh token in preferences in a form that differs from the
 * plain text and that decryptToken reverses, and clears the user on logout. AppContext.instance is
 * set back to null at the end so no later test sees this session.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserSessionTest {

    @Test
    public void tokensGiveTheUserAndTheRefreshTokenIsKeptEncrypted() {
        AppContext.instance = new AppContext(RuntimeEnvironment.getApplication());
        UserSession session = AppContext.instance.userSession;
        assertFalse(session.isLoggedIn());

        // The claims are encoded as URL-safe Base64 without line wrapping and placed between the
        // dummy parts "h" and "s", because the user data is read from the middle segment.
        String claims = Base64.encodeToString("{\"user_key\":\"u42\",\"anonymous\":true}".getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        session.storeAccessToken("h." + claims + ".s");
        assertEquals("u42", UserSession.getUserKey());
        assertTrue(UserSession.isAnonymous());
        assertTrue(session.isLoggedIn());

        session.storeRefreshToken("refresh-1");
        String stored = AppContext.instance.preferences.getString(UserSession.REFRESH_TOKEN, null);
        assertNotEquals("refresh-1", stored);
        // The stored string is Base64 of the encrypted bytes, so it is decoded with default flags
        // before decryptToken gets it.
        assertEquals("refresh-1", session.decryptToken(Base64.decode(stored, 0)));

        session.logout();
        assertFalse(session.hasUser());
        assertFalse(UserSession.isAnonymous());
        AppContext.instance = null;
    }
}
