package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class BelsatroRenewFreeVote extends RealmObject {

    private int cooldown;

    @SerializedName("days_between")
    private int daysBetween;

    private Date time;

    public int getCooldown() {
        return cooldown;
    }

    public int getDaysBetween() {
        return daysBetween;
    }

    public Date getTime() {
        return time;
    }

    /** Resets fall every daysBetween days at the moment of time; this is the latest one not after now. */
    public static Date getLastRenewResetTime(int daysBetween, Date time) {
        long interval = TimeUnit.DAYS.toMillis(daysBetween);
        long steps = Math.floorDiv(System.currentTimeMillis() - time.getTime(), interval);
        return new Date(time.getTime() + steps * interval);
    }
}
