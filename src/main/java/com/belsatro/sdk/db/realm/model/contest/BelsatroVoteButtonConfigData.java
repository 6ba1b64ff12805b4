/*
 * Visual settings for a vote button, stored in Realm: the normal icon, a separate icon for the
 * voted state, and a style, all read-only.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

public class BelsatroVoteButtonConfigData extends RealmObject {

    private BelsatroImageData icon;

    /**
     * A separate image for the already-voted state, read through getVotedIcon; it stays null if
     * the JSON omits voted_icon.
     */
    @SerializedName("voted_icon")
    private BelsatroImageData votedIcon;

    private BelsatroStyle style;

    public BelsatroImageData getIcon() {
        return icon;
    }

    public BelsatroImageData getVotedIcon() {
        return votedIcon;
    }

    public BelsatroStyle getStyle() {
        return style;
    }
}
