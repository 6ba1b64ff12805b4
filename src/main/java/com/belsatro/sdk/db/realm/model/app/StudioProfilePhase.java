package com.belsatro.sdk.db.realm.model.app;

import io.realm.RealmObject;

public class StudioProfilePhase extends RealmObject {
}
