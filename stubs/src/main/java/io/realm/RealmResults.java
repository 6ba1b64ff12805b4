// Stand-in for Realm (io.realm): the stored objects a RealmQuery found.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final List<E> items;

    /**
     * A fixed list from findAll; Realm's results update live with the store.
     */
    RealmResults(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public E first() {
        return items.get(0);
    }

    public E last() {
        return items.get(items.size() - 1);
    }

    public boolean deleteAllFromRealm() {
        for (E item : items) {
            ((RealmObject) item).deleteFromRealm();
        }
        boolean deleted = !items.isEmpty();
        items.clear();
        return deleted;
    }
}
