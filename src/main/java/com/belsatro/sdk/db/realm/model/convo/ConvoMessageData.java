/*
 * One chat message stored under its key, holding its channel, actor type, text and creation time;
 * the actor type and the text are editable.
 */
package com.belsatro.sdk.db.realm.model.convo;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;

public class ConvoMessageData extends RealmObject {

    @PrimaryKey
    private String key;

    /**
     * channelKey and created have no accessors here, so they are set only through deserialization.
     */
    @SerializedName("channel_key")
    private String channelKey;

    @SerializedName("actor_type")
    private String actorType;

    private String message;

    private Date created;

    public String getKey() {
        return key;
    }

    public String getActorType() {
        return actorType;
    }

    public void setActorType(String actorType) {
        this.actorType = actorType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
