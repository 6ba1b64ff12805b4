package com.belsatro.sdk.db.realm.model.survey;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import io.realm.RealmObject;

public class BelsatroInputValueData extends RealmObject {

    private String value;
    /** The answer's picture, shown by the selectable image tiles. */
    private BelsatroImageData image;

    public String getValue() {
        return value;
    }

    public BelsatroImageData getImage() {
        return image;
    }
}
