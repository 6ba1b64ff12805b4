/*
 * Stores one screen's layout in Realm under a primary key: style, toolbar, navigation pieces,
 * three ad slots and a swipe-to-close switch. Screens are parsed from JSON by readScreenData and
 * fetched by key with getScreen. The bottom and menu navigation reuse BelsatroNavigationBlockData,
 * while the top-right button and the default item are single navigation entries.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroScreenData extends RealmObject {

    @PrimaryKey
    private String key;

    private BelsatroStyle style;

    private BelsatroToolbarData toolbar;

    @SerializedName("top_right_button")
    private BelsatroNavigationData topRightButton;

    /**
     * The default entry is a separate record from the matching entry in the bottom or menu block.
     * Navigation entries compare by target and title, so the two can still be matched.
     */
    @SerializedName("default_nav_item")
    private BelsatroNavigationData defaultNavItem;

    @SerializedName("bottom_nav")
    private BelsatroNavigationBlockData bottomNav;

    @SerializedName("menu_nav")
    private BelsatroNavigationBlockData menuNav;

    @SerializedName("ad_top")
    private AdData adTop;

    @SerializedName("ad_over")
    private AdData adOver;

    @SerializedName("ad_bottom")
    private AdData adBottom;

    /**
     * This is the only field with a setter, so code can change it after parsing; on a managed
     * object that change must happen inside a Realm write transaction.
     */
    @SerializedName("is_swipe_to_close")
    private boolean swipeToClose;

    public String getKey() {
        return key;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public BelsatroToolbarData getToolbar() {
        return toolbar;
    }

    public BelsatroNavigationData getTopRightButton() {
        return topRightButton;
    }

    public BelsatroNavigationData getDefaultNavItem() {
        return defaultNavItem;
    }

    public BelsatroNavigationBlockData getBottomNav() {
        return bottomNav;
    }

    public BelsatroNavigationBlockData getMenuNav() {
        return menuNav;
    }

    public AdData getAdTop() {
        return adTop;
    }

    public AdData getAdOver() {
        return adOver;
    }

    public AdData getAdBottom() {
        return adBottom;
    }

    public boolean isSwipeToClose() {
        return swipeToClose;
    }

    public void setSwipeToClose(boolean swipeToClose) {
        this.swipeToClose = swipeToClose;
    }

    /**
     * Returns null when no screen has the key; the primary key allows at most one match.
     */
    public static BelsatroScreenData getScreen(Realm realm, String key) {
        return realm.where(BelsatroScreenData.class).equalTo("key", key).findFirst();
    }
    public static BelsatroScreenData readScreenData(Realm realm, JsonReader reader) {
        return BelsatroRealm.getGsonParser().fromJson(reader, BelsatroScreenData.class);
    }
}
