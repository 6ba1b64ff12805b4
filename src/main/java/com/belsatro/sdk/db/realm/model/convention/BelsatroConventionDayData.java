/*
 * One convention day with an id and a start and end time, embedded in a convention's day list; it
 * has no primary key and only read access.
 */
package com.belsatro.sdk.db.realm.model.convention;

import io.realm.RealmObject;
import java.util.Date;

public class BelsatroConventionDayData extends RealmObject {

    private String id;

    private Date start;

    private Date end;

    public String getId() {
        return id;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }
}
