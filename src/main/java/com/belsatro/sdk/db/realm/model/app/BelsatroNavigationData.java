package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import io.realm.RealmObject;
import org.json.JSONObject;

public class BelsatroNavigationData extends RealmObject {

    private String title;

    private BelsatroImageData icon;

    private String internalUrl;

    private String errorInternalUrl;

    private String screenKey;

    private String targetFrameId;

    private boolean toolbarHidden;

    private boolean closeCurrentScreen;

    private BelsatroStyle style;

    private BelsatroCustomData customData;

    public void setTitle(String title) {
        this.title = title;
    }

    public BelsatroImageData getIcon() {
        return icon;
    }

    public String getInternalUrl() {
        return internalUrl;
    }

    public void setInternalUrl(String internalUrl) {
        this.internalUrl = internalUrl;
    }

    public String getErrorInternalUrl() {
        return errorInternalUrl;
    }

    public String getScreenKey() {
        return screenKey;
    }

    public String getTargetFrameId() {
        return targetFrameId;
    }

    public boolean isToolbarHidden() {
        return toolbarHidden;
    }

    public boolean isCloseCurrentScreen() {
        return closeCurrentScreen;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public JSONObject getCustomData() {
        return customData != null ? customData.getJSON() : null;
    }
}
