package com.belsatro.sdk.db.realm.model.purchase;

import io.realm.RealmObject;
import java.util.Date;

public class PurchaseSubscriptionData extends RealmObject {

    private Date expiration;

    private Date graceEnd;

    private boolean access;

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

    public boolean inGracePeriod() {
        return graceEnd != null && new Date().before(graceEnd);
    }
}
