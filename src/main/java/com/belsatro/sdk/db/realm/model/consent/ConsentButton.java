/*
 * Holds only the style of a consent button, read from JSON into Realm.
 */
package com.belsatro.sdk.db.realm.model.consent;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import io.realm.RealmObject;

public class ConsentButton extends RealmObject {

    private BelsatroStyle style;

    public BelsatroStyle getStyle() {
        return style;
    }
}
