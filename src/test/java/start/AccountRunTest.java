/*
 * Drives the whole app through AppHost against a local BackendServer. Setup launches the
 * manifest's launcher and settles until the anonymous login finishes. Each test then works through
 * screens by view names, through requests passed to send, or through services called directly.
 * Checks compare the app's UserSession and preferences with the server's records and with
 * FirebaseAuth's current user. The view, submit and assertSignedInAs helpers expect the sign-up or
 * login form to be the top activity.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppTestSupport.send;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.callbacks.ImageClickListener;
import app.contest.vote.VoteService;
import app.core.AppContext;
import app.datastore.DataHelpers;
import app.login.LoginCallback;
import app.core.UserSession;
import app.request.CurrentUserRequest;
import notifications.NotificationService;
import backend.BackendServer;
import backend.LiveRecords;

import com.belsatro.sdk.service.web.request.ProviderError;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import io.realm.Realm;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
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
        // The backend URL goes into a system property before launch, so the app's first requests
        // already reach this server.
        System.setProperty("belsatro.backend.url", backend.getUrl());
        host.launch();
        // Runs up to 30 settles of one second each and stops once the anonymous login has stored a
        // session; every test starts from that state.
        for (int i = 0; i < 30 && !AppContext.instance.userSession.isLoggedIn(); i++) {
            host.settle(1000);
        }
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        ConvoRunTest.forgetStartup();
    }

    /** Opens the studio profile link as the app does: a user with no account gets the sign-up form. */
    private void openStudio() throws Exception {
        ImageClickListener.forUrl("belsatro://studio/profile").launch();
        host.settle(3000);
    }

    /**
     * Looks in the top activity's window for a visible view by its id name, text, hint or content
     * description, using AppHost.find.
     */
    private View view(String id) {
        return host.find(host.top().getWindow().getDecorView(), id);
    }

    /**
     * Fills the email and password fields of the form on top, presses regButton, and settles for
     * up to three seconds, so the result is on screen when it returns.
     */
    private void submit(String email, String password) throws Exception {
        ((EditText) view("email_input")).setText(email);
        ((EditText) view("password_input")).setText(password);
        view("regButton").performClick();
        host.settle(3000);
    }

    /**
     * Signed in means four things: the session is not anonymous, the server's user for the session
     * key carries FirebaseAuth's current uid, Firebase holds the given email, and the session's
     * access token equals the server's token for that user.
     */
    private void assertSignedInAs(String firebaseEmail) {
        assertFalse(UserSession.isAnonymous());
        JsonObject user = backend.find("users", "key", UserSession.getUserKey());
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), user.get("firebase_uid").getAsString());
        assertEquals(firebaseEmail, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(user.get("access_token").getAsString(), AppContext.instance.userSession.getAccessToken());
    }

    @Test
    public void registrationWithAValidEmailAndPasswordSignsTheUserInWithTheServerAndSendsTheConsentChoices() throws Exception {
        openStudio();
        // Ticks the news consent before submitting, so a newsletter consent should reach the
        // server.
        view("Send me news").performClick();
        submit("new.user@example.com", "secret123");
        assertSignedInAs("new.user@example.com");
        String consents = null;
        // Consents can arrive after sign-in, so this polls the server up to 20 times at 300 ms
        // intervals until a newsletter entry shows.
        for (int i = 0; i < 20 && (consents == null || !consents.contains("newsletter")); i++) {
            host.settle(300);
            consents = backend.list("user_consents").toString();
        }
        // The consents text serves as the failure message; the list must contain both the
        // newsletter consent set to true and the new user's key.
        assertTrue(consents, consents.contains("{\"consent_key\":\"newsletter\",\"is_consent\":true") && consents.contains(UserSession.getUserKey()));
    }

    @Test
    public void aVoteThatNeedsAnAccountOpensTheSignUpFormWhichClosesOnceSignedIn() throws Exception {
        // A running contest with anonymous voting turned off, and a participant with no votes, are
        // written synchronously so the vote finds them in Realm at once.
        BelsatroContestData contest = BelsatroRealm.getGsonParser().fromJson(
                "{\"key\":\"members\",\"contest_config\":{\"is_anonymous_voting\":false},\"is_running\":true}", BelsatroContestData.class);
        BelsatroParticipantData participant = BelsatroRealm.getGsonParser().fromJson(
                "{\"key\":\"p-member\",\"contest_key\":\"members\",\"vote_count_data\":{\"key\":\"p-member\",\"my_votes\":{}}}", BelsatroParticipantData.class);
        BelsatroRealmHelper.transaction((Realm.Transaction) realm -> {
            realm.copyToRealmOrUpdate(contest);
            realm.copyToRealmOrUpdate(participant);
        }).runTransactionSync();
        Activity start = host.top();
        // The session is still anonymous, so this vote is expected to open the sign-up form
        // instead of voting.
        VoteService.getInstance().sendVoteAsync("members", "p-member", null, false);
        host.settle(3000);
        Activity form = host.top();
        assertNotEquals(start, form);
        submit("voter@example.com", "secret123");
        assertSignedInAs("voter@example.com");
        // Signing in closes the form and leaves the activity that was on top before the vote on
        // top again.
        assertTrue(form.isFinishing() || form.isDestroyed());
        assertEquals(start, host.top());
    }

    @Test
    public void passwordAndEmailRulesShowTheirMessageAndSendNothing() throws Exception {
        openStudio();
        // The user count is taken before the bad submits and must not change.
        int users = backend.list("users").size();
        String rule = host.top().getString(com.belsatro.studio.R.string.register_password_rule);
        // A 7-character and a 101-character password both get the password rule's message, while
        // the 9-character secret123 passes in the other tests.
        submit("short@example.com", "abc1234");
        assertEquals(rule, ((EditText) view("password_input")).getError().toString());
        // new char[101] holds 101 NUL chars, which the replace turns into 101 'a's.
        submit("long@example.com", new String(new char[101]).replace('\0', 'a'));
        assertEquals(rule, ((EditText) view("password_input")).getError().toString());
        submit("not-an-email", "secret123");
        assertEquals(host.top().getString(com.belsatro.studio.R.string.register_invalid_email), ((EditText) view("email_input")).getError().toString());
        // With a bad email and a valid password, only the email field carries an error.
        assertEquals(null, ((EditText) view("password_input")).getError());
        assertEquals(users, backend.list("users").size());
        assertTrue(UserSession.isAnonymous());
        // Firebase never got the account either: signing in with it yields a task with an
        // exception.
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("short@example.com", "abc1234").getException() != null);
    }

    @Test
    public void aKnownAccountIsRefusedAsTakenOnSignUpAndSignsInFromTheLoginFormWithItsPassword() throws Exception {
        // The account exists in Firebase but the app is signed out of it, so the session stays
        // anonymous and sign-up must refuse the email as taken.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("known@example.com", "secret123");
        FirebaseAuth.getInstance().signOut();
        openStudio();
        submit("known@example.com", "secret123");
        assertEquals(host.top().getString(com.belsatro.studio.R.string.register_email_taken), ((EditText) view("email_input")).getError().toString());
        view("sign_in_link").performClick();
        host.settle(1000);
        // A wrong password keeps the session anonymous and shows the form's error_message view;
        // the right password then signs in.
        submit("known@example.com", "wrong-one");
        assertTrue(UserSession.isAnonymous());
        assertEquals(View.VISIBLE, view("error_message").getVisibility());
        submit("known@example.com", "secret123");
        assertSignedInAs("known@example.com");
    }

    @Test
    public void theAccountScreenShowsTheSignedInEmailAndItsDeletionLogsOutOnTheServerAndInTheApp() throws Exception {
        openStudio();
        submit("leaving@example.com", "secret123");
        String key = UserSession.getUserKey();
        // LiveRecords holds a record at users/<key> for the new user while the account exists.
        assertTrue(LiveRecords.get("users/" + key) != null);
        // Opening the studio again while signed in shows the account screen instead of the form.
        openStudio();
        assertEquals("leaving@example.com", ((TextView) view("account_name")).getText().toString());
        view("account_delete").performClick();
        // Deletion is asynchronous, so this settles up to 20 times for 300 ms each until the
        // session is anonymous again.
        for (int i = 0; i < 20 && !UserSession.isAnonymous(); i++) {
            host.settle(300);
        }
        assertTrue(UserSession.isAnonymous());
        // Deletion removes both the live record and the server's user, and the next studio visit
        // shows the sign-up form again.
        assertNull(LiveRecords.get("users/" + key));
        assertTrue(backend.list("users").toString().indexOf(key) < 0);
        openStudio();
        assertTrue(view("email_input") != null);
    }

    @Test
    public void anExpiredAccessTokenIsRenewedBeforeTheRequestThatWouldSendIt() throws Exception {
        UserSession session = AppContext.instance.userSession;
        JsonObject tester = backend.find("users", "key", "u-tester");
        // The token's middle part is base64url JSON whose exp is 1, a second after the epoch and
        // so long past. The server's record gets the same token, so the app and the server agree
        // before the request.
        String expired = "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(
                "{\"user_key\":\"u-tester\",\"anonymous\":false,\"exp\":1}".getBytes(StandardCharsets.UTF_8)) + ".x";
        tester.addProperty("access_token", expired);
        session.storeAccessToken(expired);
        session.storeRefreshToken("refresh-tester");
        // The request succeeds because the session renews the token first; afterwards the server
        // holds new access and refresh tokens, and the app has taken them over.
        assertTrue(send(new CurrentUserRequest()));
        assertNotEquals(expired, session.getAccessToken());
        assertEquals(tester.get("access_token").getAsString(), session.getAccessToken());
        // The refresh token is kept in preferences as Base64 of encrypted bytes. Decoding with
        // flag 0 (DEFAULT) and then decryptToken gives the server's new refresh token, which
        // differs from refresh-tester.
        String refresh = AppContext.instance.preferences.getString("belsatro_user_refresh_token", null);
        assertEquals(tester.get("refresh_token").getAsString(), session.decryptToken(android.util.Base64.decode(refresh, 0)));
        assertNotEquals("refresh-tester", tester.get("refresh_token").getAsString());
    }

    @Test
    public void aNewPushTokenIsRegisteredForTheAppsProviderAndProject() throws Exception {
        // Calls the messaging service's onNewToken, as Firebase would when the push token changes.
        Robolectric.buildService(NotificationService.class).create().get().onNewToken("push-token-1");
        JsonObject entry = null;
        // Registration runs in the background, so this polls the server's push_tokens up to 200
        // times at 50 ms, about ten seconds, for the entry holding this token.
        for (int i = 0; i < 200 && entry == null; i++) {
            Thread.sleep(50);
            for (JsonElement e : backend.list("push_tokens")) {
                if ("push-token-1".equals(e.getAsJsonObject().get("firebase_token").getAsString())) {
                    entry = e.getAsJsonObject();
                }
            }
        }
        assertEquals("studio", entry.get("provider").getAsString());
        assertEquals("belsatro-studio", entry.get("firebase_project").getAsString());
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
        // Replacing the server's token makes the app's token unknown, so the request fails; an
        // anonymous session keeps its token after that failure.
        backend.find("users", "key", UserSession.getUserKey()).addProperty("access_token", "replaced");
        assertFalse(send(new CurrentUserRequest()));
        assertEquals(anonymous, session.getAccessToken());

        // With u-tester's valid token the session counts as signed in; once the server replaces
        // that token, the failed request ends the session.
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
        // The callback records each result in order, so the test can tell how many calls have
        // finished and how.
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
        // When already anonymous, the callback succeeds during the call, the user key stays the
        // same, and the server gains no user.
        DataHelpers.loginAnonymously(callback);
        assertEquals(Arrays.asList("ok"), heard);
        assertEquals(anonymous, UserSession.getUserKey());
        assertEquals(users, backend.list("users").size());

        // With a signed-in token, the login runs in the background, creates a new anonymous user
        // on the server and replaces the session; the loop settles until the second callback
        // arrives.
        AppContext.instance.userSession.storeAccessToken(backend.find("users", "key", "u-tester").get("access_token").getAsString());
        DataHelpers.loginAnonymously(callback);
        for (int i = 0; i < 20 && heard.size() < 2; i++) {
            host.settle(500);
        }
        assertEquals(Arrays.asList("ok", "ok"), heard);
        assertTrue(UserSession.isAnonymous());
        assertNotEquals("u-tester", UserSession.getUserKey());
        assertEquals(users + 1, backend.list("users").size());

        // An empty provider key makes the login fail during the call, with status -1.
        AppContext.instance.preferences.putString("BELSATRO_PROVIDER_KEY", "");
        DataHelpers.loginAnonymously(callback);
        assertEquals("error -1", heard.get(2));
    }
}
