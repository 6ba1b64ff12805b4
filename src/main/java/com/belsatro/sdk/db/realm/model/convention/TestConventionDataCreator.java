package com.belsatro.sdk.db.realm.model.convention;

import java.util.Date;

import io.realm.Realm;

/**
 * Test data for the convention screens: a() stores an empty convention under a key, b() removes
 * that convention's time slots.
 */
public final class TestConventionDataCreator {

    private TestConventionDataCreator() {
    }

    public static void a(String key, Realm realm) {
        BelsatroConventionData convention = new BelsatroConventionData();
        convention.setKey(key);
        convention.setInternalUpdateTime(new Date());
        realm.copyToRealmOrUpdate(convention);
    }

    public static void b(String key, Realm realm) {
        realm.where(BelsatroTimeSlotData.class).equalTo("conventionKey", key).findAll().deleteAllFromRealm();
    }
}
