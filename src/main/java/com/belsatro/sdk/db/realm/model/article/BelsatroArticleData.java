/*
 * Stores an article in Realm under a primary key: its title, description, body fields, separate
 * thumbnail fields and styles, and a navigation entry. Articles are parsed from a Gson JsonObject
 * through read and looked up by key through getArticle.
 */
package com.belsatro.sdk.db.realm.model.article;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroArticleData extends RealmObject {

    @PrimaryKey
    private String key;

    private String title;

    private String description;

    private RealmList<ArticleFieldData> content;

    /**
     * Filled from thumbnail_fields and kept apart from content, so the thumbnail has its own field
     * list and its own style.
     */
    @SerializedName("thumbnail_fields")
    private RealmList<ArticleFieldData> thumbnail;

    @SerializedName("thumbnail_style")
    private BelsatroStyle thumbnailStyle;

    private BelsatroStyle style;

    private BelsatroNavigationData navigation;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public RealmList<ArticleFieldData> getContent() {
        return content;
    }

    public RealmList<ArticleFieldData> getThumbnail() {
        return thumbnail;
    }

    public BelsatroStyle getThumbnailStyle() {
        return thumbnailStyle;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public BelsatroNavigationData getNavigation() {
        return navigation;
    }

    /**
     * Returns null when no article has the key; the primary key allows at most one match.
     */
    public static BelsatroArticleData getArticle(Realm realm, String key) {
        return realm.where(BelsatroArticleData.class).equalTo("key", key).findFirst();
    }
    /**
     * Parses a JsonObject that has already been built, rather than a stream, and does not store
     * the result in Realm.
     */
    public static BelsatroArticleData read(JsonObject json) {
        return BelsatroRealm.getGsonParser().fromJson(json, BelsatroArticleData.class);
    }
}
