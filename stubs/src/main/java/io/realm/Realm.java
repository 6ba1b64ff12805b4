// Stand-in for Realm (io.realm): an in-memory object store with queries, copies in and out, deletes
// and write transactions. Every Realm opened on the same configuration shares one store, from any thread.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Realm {

    static File directory;

    private final RealmConfiguration configuration;
    final RealmStore store;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.get(configuration.getPath());
    }

    public static synchronized void init(Context context) {
        directory = context.getFilesDir();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    public String getPath() {
        return configuration.getPath();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + getPath());
        }
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.writeLock.unlock();
    }

    /**
     * Commits rather than rolls back, so writes made since beginTransaction stay in the store,
     * whereas Realm discards them.
     */
    public void cancelTransaction() {
        commitTransaction();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // Commits even when execute throws, so partial writes stay; Realm cancels the
            // transaction in that case before rethrowing.
            commitTransaction();
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        return store.copyIn(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return store.copyIn(object, true);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copyToRealmOrUpdate(object));
        }
        return managed;
    }

    public void insertOrUpdate(RealmObject object) {
        copyToRealmOrUpdate(object);
    }

    public <E extends RealmObject> E createObject(Class<E> type) {
        checkInTransaction();
        return store.create(type);
    }

    public void delete(Class<? extends RealmObject> type) {
        checkInTransaction();
        store.clear(type);
    }

    /**
     * Copies unmanaged objects too; Realm throws IllegalArgumentException for an object that is
     * not managed and valid.
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return RealmStore.copyOut(object);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
