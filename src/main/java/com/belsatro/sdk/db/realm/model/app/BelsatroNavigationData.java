package com.belsatro.sdk.db.realm.model.app;

import android.view.View;
import app.callbacks.ImageClickListener;
import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import org.json.JSONObject;

public class BelsatroNavigationData extends RealmObject {

    private String title;

    private BelsatroImageData icon;

    @SerializedName("alt_icon")
    private BelsatroImageData altIcon;

    @SerializedName("internal_url")
    private String internalUrl;

    @SerializedName("error_internal_url")
    private String errorInternalUrl;

    @SerializedName("screen_key")
    private String screenKey;

    @SerializedName("target_frame_id")
    private String targetFrameId;

    @SerializedName("is_toolbar_hidden")
    private boolean toolbarHidden;

    @SerializedName("is_close_current_screen")
    private boolean closeCurrentScreen;

    private BelsatroStyle style;

    @SerializedName("custom_data")
    private BelsatroCustomData customData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BelsatroImageData getIcon() {
        return icon;
    }

    public void setIcon(BelsatroImageData icon) {
        this.icon = icon;
    }

    public BelsatroImageData getAltIcon() {
        return altIcon;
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

    /** Opens this navigation's target screen. */
    public void navigateToScreen() {
        ImageClickListener click = new ImageClickListener();
        click.setNavigation(this);
        click.launch();
    }

    /** A click that opens this navigation's target from the clicked view's activity. */
    public View.OnClickListener getOnBelsatroClickListener() {
        ImageClickListener click = new ImageClickListener();
        click.setNavigation(this);
        return click;
    }

    /** The view that shows a navigation's page: every page tag ("main" or none) opens in the screen's fragment frame. */
    public static int getTargetFrameID(String pageTag) {
        return com.belsatro.sdk.R.id.screen_fragment_container;
    }

    /** Records that an internal URL was opened (action "click", …). */
    public static void analyticsInternalUrl(String url, String label, String action) {
        app.log.Logger2.info("Analytics", "%s internal_url[%s] label[%s]", action, url, label);
    }
}
