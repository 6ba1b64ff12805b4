/*
 * Holds four int edge values: top, left, right and bottom. BelsatroStyle uses it for corner radii,
 * margin and padding.
 */
package com.belsatro.sdk.db.realm.model.article;

import io.realm.RealmObject;

public class BelsatroRectangle extends RealmObject {

    private int top;

    private int left;

    private int right;

    private int bottom;

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
