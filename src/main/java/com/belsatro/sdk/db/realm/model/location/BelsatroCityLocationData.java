/*
 * A city entry keyed by uuid with a city name, both read-only.
 */
package com.belsatro.sdk.db.realm.model.location;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroCityLocationData extends RealmObject {

    @PrimaryKey
    private String uuid;

    @SerializedName("city_name")
    private String cityName;

    public String getUuid() {
        return uuid;
    }

    public String getCityName() {
        return cityName;
    }
}
