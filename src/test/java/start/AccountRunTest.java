package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppTestSupport.send;

import app.core.AppContext;
import app.core.UserSession;
import app.request.CurrentUserRequest;
import backend.BackendServer;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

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
}
