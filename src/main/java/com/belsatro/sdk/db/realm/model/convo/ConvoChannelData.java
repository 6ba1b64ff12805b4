/*
 * A chat channel record stored under its key, with a conversation key, a title and an update time;
 * only the key and the title can be read.
 */
package com.belsatro.sdk.db.realm.model.convo;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;

public class ConvoChannelData extends RealmObject {

    @PrimaryKey
    private String key;

    /**
     * There is no getter for this field or for updated, so those values reach code only through
     * Realm queries or serialization.
     */
    @SerializedName("convo_key")
    private String convoKey;

    private String title;

    private Date updated;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
