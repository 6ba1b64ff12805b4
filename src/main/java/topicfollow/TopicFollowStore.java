package topicfollow;

import app.datastore.DataTransaction;
import app.result.ResultCallback;
import app.shop3.TopicFollowUpdater;
import app.topic.TopicRegistry;
import app.topic.TopicService;
import app.util.StringUtils;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

/** The follow buttons' access to the topics: the stored follow state, and following a topic. */
public final class TopicFollowStore {

    /** The topic service that follows topics and stores their state. */
    public static final TopicService storage = TopicRegistry.instance.service;

    private TopicFollowStore() {
    }

    /** The stored follow state of the topic; false for a topic never followed. */
    public static boolean isFollowing(String key) {
        return Boolean.TRUE.equals(BelsatroRealmHelper.read(new DataTransaction(key, 28)).getData());
    }

    /** Follows the topic unless it is followed already; the callback gets the state afterwards. */
    public static void follow(ResultCallback callback, String key) {
        if (!StringUtils.isBlank(key) && storage.handle != null) {
            BelsatroRealmHelper.read(new DataTransaction(key, 27))
                    .onResult(new TopicFollowUpdater(key, callback, 1))
                    .runTransactionAsync();
        } else if (callback != null) {
            callback.onResult(Boolean.FALSE);
        }
    }
}
