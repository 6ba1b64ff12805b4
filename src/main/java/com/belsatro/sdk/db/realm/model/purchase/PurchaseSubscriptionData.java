/*
 * Holds a subscription's state: expiration, grace end, access flag and auto-renew flag, read-only
 * through this class.
 */
package com.belsatro.sdk.db.realm.model.purchase;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import java.util.Date;

public class PurchaseSubscriptionData extends RealmObject {

    private Date expiration;

    @SerializedName("grace_end")
    private Date graceEnd;

    @SerializedName("has_access")
    private boolean access;

    @SerializedName("is_auto_renew")
    private boolean autoRenew;

    public Date getExpiration() {
        return expiration;
    }

    public Date getGraceEnd() {
        return graceEnd;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public boolean hasAccess() {
        return access;
    }

    /**
     * Compares against the device clock at call time. A null grace end gives false; a grace end
     * one hour ahead gives true; a time now or past gives false. It does not consult hasAccess.
     */
    public boolean inGracePeriod() {
        return graceEnd != null && new Date().before(graceEnd);
    }
}
