package com.belsatro.sdk.db.realm;

/**
 * The Realm module of the SDK's models (com.belsatro.sdk.db.realm.model).
 */
public class BelsatroRealmModule {
}
