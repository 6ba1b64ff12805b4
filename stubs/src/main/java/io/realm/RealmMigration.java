// Stand-in for Realm (io.realm): schema migration; the in-memory store starts empty, so none runs.
package io.realm;

public interface RealmMigration {
}
