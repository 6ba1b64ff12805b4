/*
 * Holds the app's profile settings: a provider key, a Firebase project name and the register
 * phase, which is a StudioProfilePhase carrying its own consent list.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

public class StudioAppProfile extends RealmObject {

    @SerializedName("provider_key")
    private String providerKey;

    @SerializedName("firebase_project")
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
