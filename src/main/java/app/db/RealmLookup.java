package app.db;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * The first stored object of a class whose field has the given value, or null.
 */
public final class RealmLookup {

    private RealmLookup() {
    }

    public static <E extends RealmObject> E findFirst(Realm realm, Class<E> type, String field, String value) {
        return realm.where(type).equalTo(field, value).findFirst();
    }
}
