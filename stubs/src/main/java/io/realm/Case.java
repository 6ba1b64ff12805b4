// Stand-in for Realm (io.realm): string comparison mode of RealmQuery.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
