/*
 * A single search term, used as a list element by both conventions and time slots.
 */
package com.belsatro.sdk.db.realm.model.convention;

import io.realm.RealmObject;

public class BelsatroSearchHelp extends RealmObject {

    private String term;

    public String getTerm() {
        return term;
    }
}
