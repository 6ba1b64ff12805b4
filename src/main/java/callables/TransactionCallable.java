/*
 * Wraps one BelsatroRealmHelper as a Callable so an executor can run it. call() hands the helper
 * to BelsatroRealm.executeTransaction and returns that result cast to T.
 */
package callables;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import java.util.concurrent.Callable;

/**
 * Runs a BelsatroRealmHelper on the Realm worker thread.
 */
public final class TransactionCallable<T> implements Callable<T> {

    private final BelsatroRealmHelper<T> helper;

    public TransactionCallable(BelsatroRealmHelper<T> helper, int kind) {
        this.helper = helper;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T call() {
        // The cast is unchecked, so the value is whatever the helper's transaction returned.
        return (T) BelsatroRealm.executeTransaction(helper);
    }
}
