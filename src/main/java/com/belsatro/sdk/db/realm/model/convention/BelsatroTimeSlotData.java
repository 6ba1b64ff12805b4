package com.belsatro.sdk.db.realm.model.convention;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;

public class BelsatroTimeSlotData extends RealmObject {

    @PrimaryKey
    private String key;

    private String articleKey;

    private String conventionKey;

    private String dayId;

    private String title;

    private String description;

    private String timeText;

    private String venueID;

    private Date start;

    private Date end;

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
}
