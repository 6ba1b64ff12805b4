/*
 * A convention venue stored in Realm under its id, with a title, an article key, navigation data,
 * a style and an image. Every field is read-only.
 */
package com.belsatro.sdk.db.realm.model.convention;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroVenueData extends RealmObject {

    /**
     * The primary key is id, not a field named key, so lookups must use this field name.
     */
    @PrimaryKey
    private String id;

    private String title;

    @SerializedName("article_key")
    private String articleKey;

    /**
     * A nested navigation object, returned through getNavigation.
     */
    private BelsatroNavigationData navigation;

    private BelsatroStyle style;

    /** The venue's logo. */
    private BelsatroImageData image;

    public String getId() {
        return id;
    }

    public BelsatroImageData getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getArticleKey() {
        return articleKey;
    }

    public BelsatroNavigationData getNavigation() {
        return navigation;
    }

    public BelsatroStyle getStyle() {
        return style;
    }
}
