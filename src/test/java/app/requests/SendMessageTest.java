/*
 * Exercises chat requests against a fresh backend for each test, signed in with u-tester's token
 * from the server's data. Each request is started, and the test waits for its callback while
 * idling the main looper. Results are then checked both in the server's convos list and in the
 * local Realm: a sent message after the seeded greeting, and a channel that is created and then
 * deleted.
 */
package app.requests;

import testing.AppTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.db.realm.model.convo.ConvoMessageData;
import com.belsatro.sdk.util.engine.ApiUtilEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.FetchRequest;
import app.core.AppContext;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;
import app.model.ResourcePool;
import backend.BackendServer;
import chatapi.MessagesConnection;

/** Chat against the backend: a sent message comes back in order in the channel's list; channels are created and deleted on both sides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendMessageTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startAppAndBackend();
        // Requests go out with u-tester's access token, read from the backend's user record.
        AppContext.instance.userSession.storeAccessToken(server.find("users", "key", "u-tester").get("access_token").getAsString());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits up to 200 times 25 ms, which is five seconds, idling the main looper so callbacks
     * posted there can run.
     */
    private static void await(AtomicBoolean done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.get(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.get());
    }

    @Test
    public void sentMessageReachesServerAndList() throws Exception {
        AtomicBoolean sent = new AtomicBoolean();
        SendMessageRequest request = new SendMessageRequest("Where is hall B?", "ch-1");
        request.sendCallback = sent::set;
        request.execute();
        await(sent);
        // The first convo's first channel already holds the greeting, so the sent message is at
        // index 1.
        assertEquals("Where is hall B?", server.list("convos").get(0).getAsJsonObject().getAsJsonArray("channels")
                .get(0).getAsJsonObject().getAsJsonArray("messages").get(1).getAsJsonObject().get("message").getAsString());

        AtomicBoolean fetched = new AtomicBoolean();
        // Fetches the channel's messages from the server into Realm and reports through
        // resultListener.
        MessagesConnection messages = new MessagesConnection("ch-1", "ch-1");
        messages.resultListener = fetched::set;
        messages.start();
        await(fetched);
        List<List<ConvoMessageData>> read = new ArrayList<>();
        // The results are sorted by created and copied out of Realm, so the list stays readable
        // after the transaction.
        BelsatroRealmHelper.transaction(realm -> {
            read.add(realm.copyFromRealm(realm.where(ConvoMessageData.class).equalTo("channelKey", "ch-1").sort("created").findAll()));
        }).runTransactionSync();
        List<ConvoMessageData> list = read.get(0);
        // There are two messages: the seeded greeting first, then the one just sent.
        assertEquals(2, list.size());
        assertEquals("Hello, how can we help?", list.get(0).getMessage());
        assertEquals("Where is hall B?", list.get(1).getMessage());
    }

    @Test
    public void newChannelIsListedAndADeletedOneIsGoneOnBothSides() throws Exception {
        AtomicBoolean created = new AtomicBoolean();
        ConvoChannelRequest create = new ConvoChannelRequest("PostConvoChannel", new JsonReaderParser(), new RawResponseParser(1));
        create.convoKey = "support";
        create.message = "Opening hours?";
        // newChannel makes the request open a new channel that carries the first message.
        create.newChannel = true;
        create.resultCallback = () -> created.set(true);
        create.execute();
        await(created);
        // The convo went from one channel to two, and the new channel is stored locally under the
        // key the request received.
        assertEquals(2, server.list("convos").get(0).getAsJsonObject().getAsJsonArray("channels").size());
        assertEquals(1, channels(create.channelKey));

        AtomicBoolean deleted = new AtomicBoolean();
        // As the assertions below show, this request, given the channel key and forceRefresh,
        // removes the channel both on the server and in Realm.
        FetchRequest delete = new FetchRequest("FetchConvoData", new JsonReaderParser(), new RawResponseParser(1));
        delete.channelKey = create.channelKey;
        delete.forceRefresh = true;
        delete.confirmCallback = ok -> deleted.set(true);
        delete.execute();
        await(deleted);
        assertEquals(1, server.list("convos").get(0).getAsJsonObject().getAsJsonArray("channels").size());
        assertEquals(0, channels(create.channelKey));
    }

    private static int channels(String key) {
        // Counts the stored channels with that key; the list carries the count out of the lambda.
        List<Integer> count = new ArrayList<>();
        BelsatroRealmHelper.transaction(realm -> {
            count.add(realm.where(ConvoChannelData.class).equalTo("key", key).findAll().size());
        }).runTransactionSync();
        return count.get(0);
    }
}
