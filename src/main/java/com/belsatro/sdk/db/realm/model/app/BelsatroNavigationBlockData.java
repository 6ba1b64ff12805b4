package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import io.realm.RealmList;
import io.realm.RealmObject;

public class BelsatroNavigationBlockData extends RealmObject {

    private RealmList<BelsatroNavigationData> navList;

    private String orientation;

    private BelsatroStyle style;

    private String startHighlightColor;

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
