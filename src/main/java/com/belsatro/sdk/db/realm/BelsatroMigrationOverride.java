package com.belsatro.sdk.db.realm;

import io.realm.RealmConfiguration;

/**
 * Replaces BelsatroRealm's default migration when overrideMigration returns true.
 */
public interface BelsatroMigrationOverride {

    boolean overrideMigration(RealmConfiguration.Builder builder, int oldVersion, int newVersion);
}
