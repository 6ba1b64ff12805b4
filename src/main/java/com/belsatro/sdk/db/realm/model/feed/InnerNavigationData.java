package com.belsatro.sdk.db.realm.model.feed;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;
import io.realm.RealmObject;

public class InnerNavigationData extends RealmObject {

    private String location;

    private BelsatroNavigationBlockData navigationBlock;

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
