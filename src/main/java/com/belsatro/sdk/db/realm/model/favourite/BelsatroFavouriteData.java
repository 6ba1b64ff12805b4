/*
 * A minimal Realm record holding only a primary key.
 */
package com.belsatro.sdk.db.realm.model.favourite;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroFavouriteData extends RealmObject {

    @PrimaryKey
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
