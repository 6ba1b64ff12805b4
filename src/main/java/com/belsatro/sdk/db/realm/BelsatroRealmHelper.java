package com.belsatro.sdk.db.realm;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.google.gson.stream.JsonReader;

import io.realm.Realm;

/**
 * One Realm job for BelsatroRealm's worker thread: a read (no write transaction) or a transaction
 * (inside a write transaction), with the listeners that hear how it went. getData() and
 * runTransactionSync() block until it ran; runTransactionAsync() returns at once and calls the
 * listeners on the main thread: result, then success or error, then after-transaction.
 */
public class BelsatroRealmHelper<Data> {

    private final BelsatroTransaction<Data> transaction;
    private final boolean write;

    private TransactionResultListener<Data> resultListener;
    private TransactionErrorListener errorListener;
    private TransactionSuccessListener successListener;
    private OnAfterTransactionListener afterTransactionListener;

    private Data result;
    private Throwable error;

    private BelsatroRealmHelper(BelsatroTransaction<Data> transaction, boolean write) {
        this.transaction = transaction;
        this.write = write;
    }

    public static <Data> BelsatroRealmHelper<Data> read(BelsatroTransaction<Data> transaction) {
        return new BelsatroRealmHelper<>(transaction, false);
    }

    public static BelsatroRealmHelper<Object> read(BelsatroRealmRead read) {
        return new BelsatroRealmHelper<>(realm -> {
            read.readRealm(realm);
            return null;
        }, false);
    }

    public static <Data> BelsatroRealmHelper<Data> transaction(BelsatroTransaction<Data> transaction) {
        return new BelsatroRealmHelper<>(transaction, true);
    }

    public static BelsatroRealmHelper<Object> transaction(Realm.Transaction transaction) {
        return new BelsatroRealmHelper<>(realm -> {
            transaction.execute(realm);
            return null;
        }, true);
    }

    /** Runs a helper's job on a Realm the caller already holds. */
    public static void writeToRealm(BelsatroRealmHelper helper, Realm realm) {
        helper.transaction.runTransaction(realm);
    }

    /**
     * Stores the participant the server sent back after an update. Its contest and vote counts
     * are only known locally, so they are kept from the stored copy when the answer lacks them.
     */
    public static void updateMyParticipation(Realm realm, JsonReader response) {
        BelsatroParticipantData participant = BelsatroRealm.getGsonParser().fromJson(response, BelsatroParticipantData.class);
        if (participant == null) {
            return;
        }
        BelsatroParticipantData stored = BelsatroParticipantData.getContestParticipant(realm, participant.getKey());
        if (stored != null) {
            if (participant.getContestKey() == null) {
                participant.setContestKey(stored.getContestKey());
            }
            if (participant.getVoteCountData() == null) {
                participant.setVoteCountData(stored.getVoteCountData());
            }
        }
        realm.copyToRealmOrUpdate(participant);
    }

    public BelsatroRealmHelper<Data> onResult(TransactionResultListener<Data> listener) {
        resultListener = listener;
        return this;
    }

    public BelsatroRealmHelper<Data> onError(TransactionErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public BelsatroRealmHelper<Data> onSuccess(TransactionSuccessListener listener) {
        successListener = listener;
        return this;
    }

    public BelsatroRealmHelper<Data> onAfterTransaction(OnAfterTransactionListener listener) {
        afterTransactionListener = listener;
        return this;
    }

    public TransactionResultListener<Data> getResultListener() {
        return resultListener;
    }

    /** Runs the job on the worker thread's Realm; a failure is kept for the listeners. */
    public Object executeTransactions(Realm realm) {
        result = null;
        error = null;
        if (write) {
            realm.beginTransaction();
        }
        try {
            result = transaction.runTransaction(realm);
        } catch (Throwable t) {
            error = t;
        } finally {
            if (write) {
                if (error == null) {
                    realm.commitTransaction();
                } else {
                    realm.cancelTransaction();
                }
            }
        }
        return result;
    }

    /** Blocks for the result; BelsatroRealm posts it to the result listener. */
    public Data getData() {
        Data data = BelsatroRealm.getData(this);
        deliver(false);
        return data;
    }

    public void runTransactionSync() {
        BelsatroRealm.runPostTransaction(this);
        deliver(true);
    }

    public void runTransactionAsync() {
        BelsatroRealm.postTransaction(this);
    }

    /** Calls the listeners with the outcome of the last run. */
    void deliver(boolean withResult) {
        if (error != null) {
            if (errorListener != null) {
                errorListener.onTransactionError(error);
            }
        } else {
            if (withResult && resultListener != null) {
                resultListener.onTransactionResult(result);
            }
            if (successListener != null) {
                successListener.onSuccess();
            }
        }
        if (afterTransactionListener != null) {
            afterTransactionListener.onAfterTransaction(error == null);
        }
    }

    public interface BelsatroTransaction<T> {
        T runTransaction(Realm realm);
    }

    public interface BelsatroRealmRead {
        void readRealm(Realm realm);
    }

    public interface TransactionResultListener<T> {
        void onTransactionResult(T result);
    }

    public interface TransactionErrorListener {
        void onTransactionError(Throwable error);
    }

    public interface TransactionSuccessListener {
        void onSuccess();
    }

    public interface OnAfterTransactionListener {
        void onAfterTransaction(boolean success);
    }
}
