/*
 * A conversation record in Realm holding its key and a BelsatroCustomData settings object, both
 * read-only.
 */
package com.belsatro.sdk.db.realm.model.convo;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ConvoData extends RealmObject {

    @PrimaryKey
    private String key;

    private BelsatroCustomData settings;

    public String getKey() {
        return key;
    }

    public BelsatroCustomData getSettings() {
        return settings;
    }
}
