package com.belsatro.sdk.db.realm;

import app.model.ResourcePool;

/**
 * BelsatroRealm.postTransaction's background task: waits for the helper's run on the Realm worker,
 * then calls its listeners on the main thread.
 */
public final class BelsatroRealmPostTask implements Runnable {

    private final BelsatroRealmHelper helper;

    public BelsatroRealmPostTask(BelsatroRealmHelper helper, int kind) {
        this.helper = helper;
    }

    @Override
    public void run() {
        BelsatroRealm.runPostTransaction(helper);
        ResourcePool.post(() -> helper.deliver(true));
    }
}
