package com.belsatro.sdk.db.realm.model.survey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroSurveyData extends RealmObject {

    @PrimaryKey
    private String key;

    public String getKey() {
        return key;
    }
}
