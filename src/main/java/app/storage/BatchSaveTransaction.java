package app.storage;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;

/** Stores a page of fetched records (kind 4: purchases); null entries are skipped. */
public final class BatchSaveTransaction implements Realm.Transaction {
    public final int kind;
    public final List items;

    public BatchSaveTransaction(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public void execute(Realm realm) {
        for (Object item : items) {
            if (item != null) {
                realm.copyToRealmOrUpdate((RealmObject) item);
            }
        }
    }
}
