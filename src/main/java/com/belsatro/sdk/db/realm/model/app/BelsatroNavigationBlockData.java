/*
 * Describes a block of navigation items, such as a screen's bottom bar or its menu. A block holds
 * the items, their orientation and style, a pair of highlight colors, and an article above and an
 * article below the items.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmList;
import io.realm.RealmObject;

public class BelsatroNavigationBlockData extends RealmObject {

    /**
     * The RealmList keeps the items in the order they were parsed.
     */
    @SerializedName("nav_list")
    private RealmList<BelsatroNavigationData> navList;

    private String orientation;

    private BelsatroStyle style;

    /**
     * The start and end highlight colors stay as the raw strings from the JSON, and no parsing
     * happens here.
     */
    @SerializedName("start_highlight_color")
    private String startHighlightColor;

    @SerializedName("end_highlight_color")
    private String endHighlightColor;

    private BelsatroArticleData header;

    private BelsatroArticleData footer;

    public RealmList<BelsatroNavigationData> getNavList() {
        return navList;
    }

    public String getOrientation() {
        return orientation;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public String getStartHighlightColor() {
        return startHighlightColor;
    }

    public String getEndHighlightColor() {
        return endHighlightColor;
    }

    public BelsatroArticleData getHeader() {
        return header;
    }

    public BelsatroArticleData getFooter() {
        return footer;
    }
}
