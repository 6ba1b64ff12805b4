/*
 * Holds what the app shares: a web URL, the text for the share button and an icon. All of it is
 * read from JSON into Realm, and the class holds no logic.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

public class BelsatroShareSettings extends RealmObject {

    @SerializedName("web_url")
    private String webUrl;

    @SerializedName("share_button_text")
    private String shareButtonText;

    private BelsatroImageData icon;

    public String getWebUrl() {
        return webUrl;
    }

    public String getShareButtonText() {
        return shareButtonText;
    }

    public BelsatroImageData getIcon() {
        return icon;
    }
}
