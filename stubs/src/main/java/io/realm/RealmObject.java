// Stand-in for Realm (io.realm): base class of the stored models.
package io.realm;

public abstract class RealmObject {

    /** The store holding this object; null while unmanaged. */
    transient RealmStore store;
    /** Set once the object is deleted from its store. */
    transient boolean deleted;

    public final boolean isManaged() {
        return store != null;
    }

    public final boolean isValid() {
        return !deleted;
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.remove(this);
    }
}
