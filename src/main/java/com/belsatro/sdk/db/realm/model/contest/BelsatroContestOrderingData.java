/*
 * Realm-stored ordering block that Gson fills from JSON: a single style shared by the positions,
 * plus the list of position entries.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmList;
import io.realm.RealmObject;

public class BelsatroContestOrderingData extends RealmObject {

    @SerializedName("position_style")
    private BelsatroStyle positionStyle;

    private RealmList<BelsatroContestOrderingPositionData> positions;

    public BelsatroStyle getPositionStyle() {
        return positionStyle;
    }

    public RealmList<BelsatroContestOrderingPositionData> getPositions() {
        return positions;
    }
}
