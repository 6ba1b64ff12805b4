package com.belsatro.sdk.db.realm.model.survey;

import io.realm.RealmList;
import io.realm.RealmObject;

/** One question of a survey: "text" takes free text, "choice" one of its values. */
public class BelsatroSurveyQuestionData extends RealmObject {

    private String key;

    private String title;

    private String type;

    private boolean required;

    private RealmList<BelsatroInputValueData> values;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public RealmList<BelsatroInputValueData> getValues() {
        return values;
    }
}
