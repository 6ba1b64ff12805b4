/*
 * Root record for a convention, stored in Realm under its key. It groups custom data, the list of
 * days, search-help terms and venues, and carries an internal update time. Only the key and the
 * update time have setters; the lists come from deserialization or from Realm.
 */
package com.belsatro.sdk.db.realm.model.convention;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;

public class BelsatroConventionData extends RealmObject {

    /**
     * Realm allows one convention per key; copyToRealmOrUpdate with an existing key overwrites
     * that record.
     */
    @PrimaryKey
    private String key;

    @SerializedName("custom_data")
    private BelsatroCustomData customData;

    private RealmList<BelsatroConventionDayData> days;

    @SerializedName("search_helps")
    private RealmList<BelsatroSearchHelp> searchHelps;

    private RealmList<BelsatroVenueData> venues;

    /**
     * Unlike the other fields, this one can be read and written, so callers can stamp when the
     * record was refreshed.
     */
    @SerializedName("internal_update_time")
    private Date internalUpdateTime;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public BelsatroCustomData getCustomData() {
        return customData;
    }

    public RealmList<BelsatroConventionDayData> getDays() {
        return days;
    }

    public RealmList<BelsatroSearchHelp> getSearchHelps() {
        return searchHelps;
    }

    public RealmList<BelsatroVenueData> getVenues() {
        return venues;
    }

    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }
}
