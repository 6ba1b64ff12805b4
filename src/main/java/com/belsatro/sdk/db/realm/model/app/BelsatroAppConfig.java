/*
 * Holds app-wide settings that are read from JSON into a Realm object: one topic for the whole app
 * and two switches. Only the topic has a setter, so the switches keep whatever the parsed data
 * gave them.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.model.feed.TopicData;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

public class BelsatroAppConfig extends RealmObject {

    @SerializedName("app_wide_topic")
    private TopicData appWideTopic;

    @SerializedName("is_contest_firebase_connection")
    private boolean contestFirebaseConnection;

    /**
     * When the JSON leaves out either switch, it stays false.
     */
    @SerializedName("is_data_service_enabled")
    private boolean dataServiceEnabled;

    public TopicData getAppWideTopic() {
        return appWideTopic;
    }

    public void setAppWideTopic(TopicData appWideTopic) {
        this.appWideTopic = appWideTopic;
    }

    public boolean isContestFirebaseConnection() {
        return contestFirebaseConnection;
    }

    public boolean isDataServiceEnabled() {
        return dataServiceEnabled;
    }
}
