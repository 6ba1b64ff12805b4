/*
 * Describes one survey by primary key: its title, description and ordered list of questions, all
 * read-only here.
 */
package com.belsatro.sdk.db.realm.model.survey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroSurveyData extends RealmObject {

    @PrimaryKey
    private String key;

    private String title;

    private String description;

    /**
     * The list order is the order in which the questions are stored.
     */
    private RealmList<BelsatroSurveyQuestionData> questions;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public RealmList<BelsatroSurveyQuestionData> getQuestions() {
        return questions;
    }
}
