/*
 * Holds the text and style of a plain button, used as the shop's ok_button; it is read-only
 * through this class.
 */
package com.belsatro.sdk.db.realm.model.purchase;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import io.realm.RealmObject;

public class BelsatroSimpleButtonData extends RealmObject {

    private String text;

    private BelsatroStyle style;

    public String getText() {
        return text;
    }

    public BelsatroStyle getStyle() {
        return style;
    }
}
