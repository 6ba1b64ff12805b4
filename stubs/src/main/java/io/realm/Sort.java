// Stand-in for Realm (io.realm): sort order of RealmQuery.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
