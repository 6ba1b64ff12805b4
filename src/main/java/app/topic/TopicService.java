package app.topic;

import app.firebase.FirebaseAppProvider;
import app.result.ResultCallback;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.feed.TopicData;
import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.Realm;

/**
 * The topic manager: follows go through the messaging handle, and each topic's follow state is
 * kept in Realm (TopicData), where the follow buttons read it.
 */
public final class TopicService {

    /** The messaging connection that topics are followed through. */
    public final FirebaseMessaging handle;

    public TopicService() {
        handle = FirebaseMessaging.getInstance(FirebaseAppProvider.getDefaultApp());
    }

    /** Stores the topic's follow state, then hands it to the callback (if any). */
    public void storeFollowing(String topic, boolean following, ResultCallback callback) {
        BelsatroRealmHelper.transaction((Realm.Transaction) realm -> {
            TopicData data = TopicData.getTopic(realm, topic);
            if (data == null) {
                data = new TopicData();
                data.setTopicKey(topic);
            }
            data.setFollowing(following);
            realm.copyToRealmOrUpdate(data);
        }).onAfterTransaction(success -> {
            if (callback != null) {
                callback.onResult(Boolean.valueOf(following));
            }
        }).runTransactionAsync();
    }
}
