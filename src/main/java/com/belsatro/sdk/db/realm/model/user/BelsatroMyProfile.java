/*
 * Holds the user's own profile in Realm, keyed by key. It can be looked up in a Realm with
 * getMyProfile or parsed from JSON with readSingleProfile. Name, email, gender and anonymous can
 * be set but are not read through this class. The update time is kept alongside the profile for
 * callers to compare.
 */
package com.belsatro.sdk.db.realm.model.user;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;

public class BelsatroMyProfile extends RealmObject {

    /**
     * This is the primary key, so getMyProfile matches at most one profile.
     */
    @PrimaryKey
    private String key;

    private String name;

    @SerializedName("full_name")
    private String fullName;

    private String email;

    private String gender;

    @SerializedName("year_of_birth")
    private String yearOfBirth;

    @SerializedName("is_anonymous")
    private boolean anonymous;

    private BelsatroCityLocationData city;

    /**
     * The JSON name marks this as internal; it is set through setInternalUpdateTime rather than
     * being meaningful profile data.
     */
    @SerializedName("internal_update_time")
    private Date internalUpdateTime;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getYearOfBirth() {
        return yearOfBirth;
    }

    public void setYearOfBirth(String yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public BelsatroCityLocationData getCity() {
        return city;
    }

    public void setCity(BelsatroCityLocationData city) {
        this.city = city;
    }

    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    /**
     * Returns null when no profile has this key; the Realm must be open on the calling thread.
     */
    public static BelsatroMyProfile getMyProfile(Realm realm, String key) {
        return realm.where(BelsatroMyProfile.class).equalTo("key", key).findFirst();
    }
    /**
     * A null json gives null instead of a parse. Otherwise the shared Gson parser builds a new
     * instance, which is not stored in any Realm until it is copied in.
     */
    public static BelsatroMyProfile readSingleProfile(JsonObject json) {
        return json == null ? null : BelsatroRealm.getGsonParser().fromJson(json, BelsatroMyProfile.class);
    }
}
