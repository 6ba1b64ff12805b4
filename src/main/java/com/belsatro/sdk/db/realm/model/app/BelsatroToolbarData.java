/*
 * Holds a screen's toolbar content: a title, a subtitle, an image and a style. It has no setters,
 * so it stays as parsed, and BelsatroScreenData keeps one per screen.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import io.realm.RealmObject;

public class BelsatroToolbarData extends RealmObject {

    private String title;

    private String subtitle;

    private BelsatroImageData image;

    private BelsatroStyle style;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public BelsatroImageData getImage() {
        return image;
    }

    public BelsatroStyle getStyle() {
        return style;
    }
}
