/*
 * Models one field of an article as a tree. Each field has a type and may carry text, an image,
 * slide settings and a style, and it may nest further fields.
 */
package com.belsatro.sdk.db.realm.model.article;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import io.realm.RealmList;
import io.realm.RealmObject;

public class ArticleFieldData extends RealmObject {

    /**
     * These child fields are of the same type, so content can nest to any depth.
     */
    private RealmList<ArticleFieldData> fields;

    private BelsatroImageData image;

    private SlidesData slide;

    private BelsatroStyle style;

    private String text;

    private String type;

    public RealmList<ArticleFieldData> getFields() {
        return fields;
    }

    public BelsatroImageData getImage() {
        return image;
    }

    public SlidesData getSlide() {
        return slide;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
