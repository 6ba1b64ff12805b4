package queries;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import java.util.List;

/** Result of a convention view's Realm read; kind 1 hands the day's timeline slots to onTimeslotsLoaded. */
public final class PurchaseQueryTask implements BelsatroRealmHelper.TransactionResultListener {
    public final BelsatroConventionView view;
    public final int kind;
    public final long startTime;

    public PurchaseQueryTask(BelsatroConventionView view, int kind, long startTime) {
        this.view = view;
        this.kind = kind;
        this.startTime = startTime;
    }

    @Override
    public void onTransactionResult(Object result) {
        BelsatroConventionView.onTimeslotsLoaded(view, startTime, (List) result);
    }
}
