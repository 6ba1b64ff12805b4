package adapters;

import app.request.ConfirmCallback;
import app.result.ResultCallback;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

/**
 * Hands an outcome on to a ResultCallback: kind 2 a Realm read's result (VoteService's
 * vote-allowed query), kind 3 a request's success as a Boolean (a sent vote).
 */
public final class ResultAdapter implements BelsatroRealmHelper.TransactionResultListener, ConfirmCallback {
    public final ResultCallback callback;
    public final int kind;

    public ResultAdapter(ResultCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onTransactionResult(Object result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void onConfirm(boolean success) {
        if (callback != null) {
            callback.onResult(success);
        }
    }
}
