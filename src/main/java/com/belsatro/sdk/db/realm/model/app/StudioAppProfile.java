package com.belsatro.sdk.db.realm.model.app;

import io.realm.RealmObject;

public class StudioAppProfile extends RealmObject {

    private String providerKey;

    private String firebaseProject;

    private StudioProfilePhase register;

    public String getProviderKey() {
        return providerKey;
    }

    public String getFirebaseProject() {
        return firebaseProject;
    }

    public StudioProfilePhase getRegister() {
        return register;
    }
}
