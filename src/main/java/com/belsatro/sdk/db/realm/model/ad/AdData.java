/*
 * Realm model of one ad slot. It holds what to show (an article, an image, a title and a style), a
 * navigation target, and placement data: a placement name, a type, a frequency and a list of
 * positions. It has getters only.
 */
package com.belsatro.sdk.db.realm.model.ad;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import io.realm.RealmList;
import io.realm.RealmObject;

public class AdData extends RealmObject {

    private BelsatroArticleData article;

    private int frequency;

    private BelsatroImageData image;

    private BelsatroNavigationData navigation;

    private String placement;

    /**
     * The positions are stored as a RealmList of Integer, and the getter hands back that list.
     */
    private RealmList<Integer> positions;

    private BelsatroStyle style;

    private String title;

    private String type;

    public BelsatroArticleData getArticle() {
        return article;
    }

    public int getFrequency() {
        return frequency;
    }

    public BelsatroImageData getImage() {
        return image;
    }

    public BelsatroNavigationData getNavigation() {
        return navigation;
    }

    public String getPlacement() {
        return placement;
    }

    public RealmList<Integer> getPositions() {
        return positions;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
