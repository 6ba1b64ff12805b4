package core;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.feed.TopicData;
import com.google.firebase.messaging.FirebaseMessaging;

import app.log.Logger2;

/**
 * Gets the stored copy of a topic (kind 0: the app-wide topic). A topic never stored, or stored as
 * followed, is subscribed to; one the user unfollowed stays off.
 */
public final class TopicResultHandler implements BelsatroRealmHelper.TransactionResultListener {
    public final String topicKey;
    public final int kind;

    public TopicResultHandler(String topicKey, int kind) {
        this.topicKey = topicKey;
        this.kind = kind;
    }

    @Override
    public void onTransactionResult(Object result) {
        TopicData topic = (TopicData) result;
        if (topic != null && !topic.isFollowing()) {
            Logger2.verbose("BelsatroTopicManager", "Topic[%s] unfollowed", topicKey);
            return;
        }
        FirebaseMessaging.getInstance().subscribeToTopic(topicKey);
    }
}
