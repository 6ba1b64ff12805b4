package com.belsatro.sdk.db.realm.model.convention;

public final class TestConventionDataCreator {
}
