/*
 * Settings for navigation inside a feed: a location string, a navigation block and a sticky flag,
 * all read-only.
 */
package com.belsatro.sdk.db.realm.model.feed;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

public class InnerNavigationData extends RealmObject {

    private String location;

    @SerializedName("navigation_block")
    private BelsatroNavigationBlockData navigationBlock;

    /**
     * The JSON key is_sticky maps to this field, which is read through isSticky().
     */
    @SerializedName("is_sticky")
    private boolean sticky;

    public String getLocation() {
        return location;
    }

    public BelsatroNavigationBlockData getNavigationBlock() {
        return navigationBlock;
    }

    public boolean isSticky() {
        return sticky;
    }
}
