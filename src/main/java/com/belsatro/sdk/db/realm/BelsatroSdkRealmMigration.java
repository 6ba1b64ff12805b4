package com.belsatro.sdk.db.realm;

import io.realm.RealmMigration;

/**
 * The default migration of stored data between schema versions. The store starts empty in every
 * process here, so no older data ever needs moving.
 */
public class BelsatroSdkRealmMigration implements RealmMigration {
}
