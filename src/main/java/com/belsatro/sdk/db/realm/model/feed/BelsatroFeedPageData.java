/*
 * One page of a feed, stored under its key, holding a list of articles and the key of the
 * following page. A static helper looks a page up by key, and another parses a page from JSON with
 * the shared Gson parser.
 */
package com.belsatro.sdk.db.realm.model.feed;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroFeedPageData extends RealmObject {

    @PrimaryKey
    private String key;

    private RealmList<BelsatroArticleData> content;

    /**
     * This is null when the JSON omits next_page_key.
     */
    @SerializedName("next_page_key")
    private String nextPageKey;

    public String getKey() {
        return key;
    }

    public RealmList<BelsatroArticleData> getContent() {
        return content;
    }

    public String getNextPageKey() {
        return nextPageKey;
    }

    public static BelsatroFeedPageData getFeedPageData(Realm realm, String key) {
        return realm.where(BelsatroFeedPageData.class).equalTo("key", key).findFirst();
    }
    /**
     * As in BelsatroFeedData, the realm parameter is unused and the parsed object is returned as
     * it is.
     */
    public static BelsatroFeedPageData parseSinglePage(Realm realm, JsonReader reader) {
        return BelsatroRealm.getGsonParser().fromJson(reader, BelsatroFeedPageData.class);
    }
}
