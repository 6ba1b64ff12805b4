/*
 * A stored set of images under a list id, with a next token carried from the JSON. addImage
 * creates the set on first use, and a static lookup finds a list by its id.
 */
package com.belsatro.sdk.db.realm.model.image;

import com.google.gson.annotations.SerializedName;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmSet;
import io.realm.annotations.PrimaryKey;

public class BelsatroImageList extends RealmObject {

    @PrimaryKey
    @SerializedName("list_id")
    private String listID;

    /**
     * A RealmSet keeps each image only once, so adding the same image twice leaves one entry.
     */
    private RealmSet<BelsatroImageData> images;

    @SerializedName("next_token")
    private String nextToken;

    public void setListID(String listID) {
        this.listID = listID;
    }

    public RealmSet<BelsatroImageData> getImages() {
        return images;
    }

    public String getNextToken() {
        return nextToken;
    }

    /**
     * When the set is null, a new empty one is created first, so the first call never fails on a
     * null set.
     */
    public void addImage(BelsatroImageData image) {
        if (images == null) {
            images = new RealmSet<>();
        }
        images.add(image);
    }

    /**
     * Queries on the listID field and returns null when nothing matches.
     */
    public static BelsatroImageList getImageList(Realm realm, String listId) {
        return realm.where(BelsatroImageList.class).equalTo("listID", listId).findFirst();
    }
}
