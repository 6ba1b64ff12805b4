/*
 * Holds slide settings for an article field: the show-balls switch and a duration, which read
 * false and 0 when the JSON leaves them out.
 */
package com.belsatro.sdk.db.realm.model.article;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

public class SlidesData extends RealmObject {

    @SerializedName("is_show_balls")
    private boolean showBalls;

    private int duration;

    public boolean isShowBalls() {
        return showBalls;
    }

    public int getDuration() {
        return duration;
    }
}
