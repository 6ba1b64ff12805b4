package callables;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import java.util.concurrent.Callable;

/**
 * Runs a BelsatroRealmHelper on the Realm worker thread.
 */
public final class TransactionCallable implements Callable<Object> {

    private final BelsatroRealmHelper helper;

    public TransactionCallable(BelsatroRealmHelper helper, int kind) {
        this.helper = helper;
    }

    @Override
    public Object call() {
        return BelsatroRealm.executeTransaction(helper);
    }
}
