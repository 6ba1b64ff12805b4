package com.belsatro.sdk.db.realm.model.survey;

import io.realm.RealmObject;

public class BelsatroInputValueData extends RealmObject {

    private String value;

    public String getValue() {
        return value;
    }
}
