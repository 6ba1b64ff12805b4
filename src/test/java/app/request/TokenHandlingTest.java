/*
 * Runs the session's token handling against a fresh backend for each test. A refresh request swaps
 * both stored tokens for the server's values, and the current-user request stores the profile in
 * Realm. A refresh that the server refuses clears the access token and logs the session out.
 */
package app.request;

import testing.AppTestSupport;
import static testing.AppTestSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.ApiUtilEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AppContext;
import app.core.UserSession;
import app.model.ResourcePool;
import backend.BackendServer;

/** The session's tokens against the backend stand-in: a refresh replaces both, the user answer is kept as the profile, a refused refresh logs out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenHandlingTest {

    /**
     * The starting access token, which the refresh must replace.
     */
    private static final String TOKEN = "eyJhbGciOiJub25lIn0.eyJ1c2VyX2tleSI6InUtdGVzdGVyIiwiYW5vbnltb3VzIjpmYWxzZX0.seed";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend, which tearDown stops again.
        server = AppTestSupport.startAppAndBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }


    private static String storedRefreshToken(UserSession session) {
        // The refresh token is stored encrypted and Base64-encoded, so it is decoded and decrypted
        // before it is compared with the server's value.
        return session.decryptToken(Base64.decode(session.preferences.getString("belsatro_user_refresh_token", null), 0));
    }

    @Test
    public void refreshReplacesBothTokensAndARefusedRefreshLogsOut() throws Exception {
        UserSession session = AppContext.instance.userSession;
        session.storeAccessToken(TOKEN);
        session.storeRefreshToken("refresh-tester");

        assertTrue(send(new RefreshTokenRequest()));
        String access = session.getAccessToken();
        assertNotEquals(TOKEN, access);
        // Both tokens must equal what the server now holds for u-tester.
        assertEquals(server.find("users", "key", "u-tester").get("access_token").getAsString(), access);
        assertEquals(server.find("users", "key", "u-tester").get("refresh_token").getAsString(), storedRefreshToken(session));
        assertEquals("u-tester", UserSession.getUserKey());
        assertTrue(send(new CurrentUserRequest()));
        // copyFromRealm detaches the profile so it can still be read after the transaction.
        assertEquals("Tina Tester", BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<BelsatroMyProfile>) realm -> realm.copyFromRealm(BelsatroMyProfile.getMyProfile(realm, "u-tester"))).getData().getFullName());

        // The token that the first refresh replaced is stored again, so the server refuses it.
        session.storeRefreshToken("refresh-tester");
        assertFalse(send(new RefreshTokenRequest()));
        assertNull(session.getAccessToken());
        assertFalse(session.isLoggedIn());
    }
}
