/*
 * The top-level feed description, stored in Realm under its key: an ad, the divider height, header
 * and footer articles, inner navigation, the first page and a style. A static lookup reads a feed
 * by key, and a static parser turns JSON from a JsonReader into a BelsatroFeedData using the Gson
 * instance from BelsatroRealm.
 */
package com.belsatro.sdk.db.realm.model.feed;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroFeedData extends RealmObject {

    @PrimaryKey
    private String key;

    private AdData ad;

    /**
     * An int read from divider_height; it is 0 when the JSON omits it.
     */
    @SerializedName("divider_height")
    private int dividerHeight;

    private BelsatroArticleData header;

    private BelsatroArticleData footer;

    @SerializedName("inner_navigation")
    private InnerNavigationData innerNavigation;

    private BelsatroFeedPageData page;

    private BelsatroStyle style;

    public String getKey() {
        return key;
    }

    public AdData getAd() {
        return ad;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public BelsatroArticleData getHeader() {
        return header;
    }

    public BelsatroArticleData getFooter() {
        return footer;
    }

    public InnerNavigationData getInnerNavigation() {
        return innerNavigation;
    }

    public BelsatroFeedPageData getPage() {
        return page;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    /**
     * Returns null when no feed with this key is stored.
     */
    public static BelsatroFeedData getFeedData(Realm realm, String key) {
        return realm.where(BelsatroFeedData.class).equalTo("key", key).findFirst();
    }
    /**
     * The realm argument is not used; the result is whatever the shared Gson parser builds, and
     * this method does not store it.
     */
    public static BelsatroFeedData parseSingleFeed(Realm realm, JsonReader reader) {
        return BelsatroRealm.getGsonParser().fromJson(reader, BelsatroFeedData.class);
    }
}
