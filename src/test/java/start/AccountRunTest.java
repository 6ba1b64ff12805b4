package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppTestSupport.send;

import app.core.AppContext;
import app.datastore.DataHelpers;
import app.login.LoginCallback;
import app.core.UserSession;
import app.request.CurrentUserRequest;
import backend.BackendServer;

import com.belsatro.sdk.service.web.request.ProviderError;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The session from the start: the anonymous login, a 401 that ends a signed-in session. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountRunTest {
    private BackendServer backend;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer().start(0);
        System.setProperty("belsatro.backend.url", backend.getUrl());
        host.launch();
        for (int i = 0; i < 30 && !AppContext.instance.userSession.isLoggedIn(); i++) {
            host.settle(1000);
        }
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        ConvoRunTest.forgetStartup();
    }

    @Test
    public void freshStartLogsInAnonymouslyWithTheServersTokens() {
        UserSession session = AppContext.instance.userSession;
        assertTrue(session.isLoggedIn());
        assertTrue(UserSession.isAnonymous());
        JsonObject user = backend.find("users", "key", UserSession.getUserKey());
        assertTrue(user.get("is_anonymous").getAsBoolean());
        assertEquals(user.get("access_token").getAsString(), session.getAccessToken());
    }

    @Test
    public void unauthorizedAnswerLogsOutASignedInUserOnly() throws Exception {
        UserSession session = AppContext.instance.userSession;
        String anonymous = session.getAccessToken();
        backend.find("users", "key", UserSession.getUserKey()).addProperty("access_token", "replaced");
        assertFalse(send(new CurrentUserRequest()));
        assertEquals(anonymous, session.getAccessToken());

        session.storeAccessToken(backend.find("users", "key", "u-tester").get("access_token").getAsString());
        assertTrue(send(new CurrentUserRequest()));
        backend.find("users", "key", "u-tester").addProperty("access_token", "replaced");
        assertFalse(send(new CurrentUserRequest()));
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void anonymousLoginKeepsAnAnonymousSessionReplacesASignedInOneAndNeedsTheProviderKey() throws Exception {
        String anonymous = UserSession.getUserKey();
        int users = backend.list("users").size();
        List<String> heard = new ArrayList<>();
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onSuccess() {
                heard.add("ok");
            }

            @Override
            public void onError(int statusCode, ProviderError error) {
                heard.add("error " + statusCode);
            }
        };
        DataHelpers.loginAnonymously(callback);
        assertEquals(Arrays.asList("ok"), heard);
        assertEquals(anonymous, UserSession.getUserKey());
        assertEquals(users, backend.list("users").size());

        AppContext.instance.userSession.storeAccessToken(backend.find("users", "key", "u-tester").get("access_token").getAsString());
        DataHelpers.loginAnonymously(callback);
        for (int i = 0; i < 20 && heard.size() < 2; i++) {
            host.settle(500);
        }
        assertEquals(Arrays.asList("ok", "ok"), heard);
        assertTrue(UserSession.isAnonymous());
        assertNotEquals("u-tester", UserSession.getUserKey());
        assertEquals(users + 1, backend.list("users").size());

        AppContext.instance.preferences.putString("BELSATRO_PROVIDER_KEY", "");
        DataHelpers.loginAnonymously(callback);
        assertEquals("error -1", heard.get(2));
    }
}
