/*
 * A followable topic stored in Realm, with a follow flag that can be changed through setFollowing.
 */
package com.belsatro.sdk.db.realm.model.feed;

import com.google.gson.annotations.SerializedName;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TopicData extends RealmObject {

    /**
     * The JSON key is "key", but the Java field and Realm field is topicKey, which getTopic
     * queries.
     */
    @PrimaryKey
    @SerializedName("key")
    private String topicKey;

    @SerializedName("is_following")
    private boolean following;

    public String getTopicKey() {
        return topicKey;
    }

    public void setTopicKey(String topicKey) {
        this.topicKey = topicKey;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    /**
     * Returns null when no topic with this key is stored.
     */
    public static TopicData getTopic(Realm realm, String key) {
        return realm.where(TopicData.class).equalTo("topicKey", key).findFirst();
    }
}
