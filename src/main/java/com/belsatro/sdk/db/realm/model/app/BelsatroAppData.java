/*
 * Stores the app-level record in Realm under a primary key, together with its config, custom data,
 * default navigation item, profile, share settings and the consent and SUP lists. Records come in
 * from JSON through readAppData and are found again by key through getAppData. Custom data is
 * handed out as a JSONObject rather than as the stored object.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.sup.BelsatroSUPData;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.json.JSONObject;

public class BelsatroAppData extends RealmObject {

    /**
     * Because this is the primary key, getAppData finds at most one record for a given key.
     */
    @PrimaryKey
    private String key;

    private BelsatroAppConfig config;

    @SerializedName("custom_data")
    private BelsatroCustomData customData;

    @SerializedName("default_nav_item")
    private BelsatroNavigationData defaultNavItem;

    @SerializedName("studio_app_profile")
    private StudioAppProfile studioAppProfile;

    @SerializedName("share_settings")
    private BelsatroShareSettings shareSettings;

    /** The app's consents; stored with the app data, where the consent screen and the analytics check read them. */
    private RealmList<BelsatroConsentData> consents;

    /** The app's SUPs (user posts); stored with the app data, where the SUP editor and the feeds read them. */
    private RealmList<BelsatroSUPData> sups;

    public String getKey() {
        return key;
    }

    public BelsatroAppConfig getConfig() {
        return config;
    }

    public void setConfig(BelsatroAppConfig config) {
        this.config = config;
    }

    public BelsatroNavigationData getDefaultNavItem() {
        return defaultNavItem;
    }

    public StudioAppProfile getStudioAppProfile() {
        return studioAppProfile;
    }

    public BelsatroShareSettings getShareSettings() {
        return shareSettings;
    }

    /**
     * Returns null when the record has no custom data; otherwise returns the JSON that the stored
     * custom-data object builds.
     */
    public JSONObject getCustomData() {
        return customData != null ? customData.getJSON() : null;
    }

    /**
     * Returns null when no record has that key, and must run on the thread that owns the given
     * Realm.
     */
    public static BelsatroAppData getAppData(Realm realm, String key) {
        return realm.where(BelsatroAppData.class).equalTo("key", key).findFirst();
    }
    /**
     * Parses one JSON value from the reader's current position with the shared parser; nothing
     * here writes the result to a Realm.
     */
    public static BelsatroAppData readAppData(JsonReader reader) {
        return BelsatroRealm.getGsonParser().fromJson(reader, BelsatroAppData.class);
    }
}
