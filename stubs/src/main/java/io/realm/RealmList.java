// Stand-in for Realm (io.realm): a list field of a stored model.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public E first() {
        return get(0);
    }

    public E last() {
        return get(size() - 1);
    }
}
