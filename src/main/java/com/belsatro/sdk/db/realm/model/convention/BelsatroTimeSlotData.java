/*
 * One scheduled time slot of a convention, stored in Realm under its key. It refers to its
 * convention, day, venue and article by string ids, and carries the title, description, display
 * text, start and end times, and search terms. Every member is read-only.
 */
package com.belsatro.sdk.db.realm.model.convention;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;

public class BelsatroTimeSlotData extends RealmObject {

    @PrimaryKey
    private String key;

    @SerializedName("article_key")
    private String articleKey;

    /**
     * These references are plain strings rather than Realm links, so nothing checks that the ids
     * they hold point to existing objects.
     */
    @SerializedName("convention_key")
    private String conventionKey;

    @SerializedName("day_id")
    private String dayId;

    private String title;

    private String description;

    @SerializedName("time_text")
    private String timeText;

    @SerializedName("venue_id")
    private String venueID;

    private Date start;

    private Date end;

    /**
     * These search terms are kept per slot; there is no getter here, so they are reached through
     * Realm queries or serialization.
     */
    @SerializedName("search_helps")
    private RealmList<BelsatroSearchHelp> searchHelps;

    public String getKey() {
        return key;
    }

    public String getDayId() {
        return dayId;
    }

    public String getTitle() {
        return title;
    }

    public String getVenueID() {
        return venueID;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public String getArticleKey() {
        return articleKey;
    }

    public String getDescription() {
        return description;
    }

    public String getTimeText() {
        return timeText;
    }
}
