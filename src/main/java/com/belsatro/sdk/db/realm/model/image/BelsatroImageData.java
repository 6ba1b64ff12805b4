/*
 * An image record stored in Realm under its image id, with a title, a description, a ratio and an
 * alpha flag. getKey returns the same value as getImageKey, to satisfy ImageIdentifierInterface.
 */
package com.belsatro.sdk.db.realm.model.image;

import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.google.gson.annotations.SerializedName;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroImageData extends RealmObject implements ImageIdentifierInterface {

    /**
     * The JSON key image_id is read into the Java field imageKey, which is the primary key.
     */
    @PrimaryKey
    @SerializedName("image_id")
    private String imageKey;

    private String title;

    private String description;

    /**
     * A double that is 0 when the JSON omits it.
     */
    private double ratio;

    @SerializedName("has_alpha")
    private boolean alpha;

    public String getImageKey() {
        return imageKey;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getRatio() {
        return ratio;
    }

    public boolean hasAlpha() {
        return alpha;
    }

    /**
     * This returns the same field as getImageKey.
     */
    public String getKey() {
        return imageKey;
    }

    public static BelsatroImageData getImage(Realm realm, String key) {
        return realm.where(BelsatroImageData.class).equalTo("image_id", key).findFirst();
    }
}
