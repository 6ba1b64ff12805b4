package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.model.feed.TopicData;
import io.realm.RealmObject;

public class BelsatroAppConfig extends RealmObject {

    private TopicData appWideTopic;

    private boolean contestFirebaseConnection;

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
