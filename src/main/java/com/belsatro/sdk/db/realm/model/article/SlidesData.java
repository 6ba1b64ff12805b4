package com.belsatro.sdk.db.realm.model.article;

import io.realm.RealmObject;

public class SlidesData extends RealmObject {

    private boolean showBalls;

    private long duration;

    public boolean isShowBalls() {
        return showBalls;
    }

    public long getDuration() {
        return duration;
    }
}
