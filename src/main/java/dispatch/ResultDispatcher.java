package dispatch;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

/**
 * Hands a Realm result to its listener (posted to the main thread by BelsatroRealm.getData).
 */
public final class ResultDispatcher implements Runnable {

    private final BelsatroRealmHelper.TransactionResultListener listener;
    private final Object result;

    public ResultDispatcher(int kind, BelsatroRealmHelper.TransactionResultListener listener, Object result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        BelsatroRealm.deliverResult(listener, result);
    }
}
