/*
 * Links a key to an article, a feed and a topic. The static helpers find a record either by its
 * primary key or by the feed it belongs to.
 */
package com.belsatro.sdk.db.realm.model.sup;

import com.belsatro.sdk.db.realm.model.feed.TopicData;
import com.google.gson.annotations.SerializedName;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroSUPData extends RealmObject {

    @PrimaryKey
    private String key;

    @SerializedName("article_key")
    private String articleKey;

    @SerializedName("feed_key")
    private String feedKey;

    private TopicData topic;

    public String getKey() {
        return key;
    }

    public String getArticleKey() {
        return articleKey;
    }

    public TopicData getTopic() {
        return topic;
    }

    /**
     * The key is the primary key, so at most one record matches; returns null when none does.
     */
    public static BelsatroSUPData getSup(Realm realm, String key) {
        return realm.where(BelsatroSUPData.class).equalTo("key", key).findFirst();
    }

    /**
     * feedKey is not unique, so several records may match and findFirst returns only the first in
     * query order, or null. The query uses the field name feedKey, not the JSON name feed_key.
     */
    public static BelsatroSUPData getSupForFeed(Realm realm, String feedKey) {
        return realm.where(BelsatroSUPData.class).equalTo("feedKey", feedKey).findFirst();
    }
}
