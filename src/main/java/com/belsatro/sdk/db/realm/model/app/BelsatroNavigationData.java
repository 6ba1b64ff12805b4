package com.belsatro.sdk.db.realm.model.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import app.analytics.AnalyticsEventData;
import app.analytics.AnalyticsTracker;
import app.callbacks.ImageClickListener;
import app.host.ContestHostActivity;
import androidx.fragment.app.Fragment;
import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;
import com.belsatro.studio.R;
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

    /**
     * The content page for a navigation's arguments, made by the host as it makes its pages: the
     * type of intent_internal_url, else of intent_error_internal_url; null when neither gives one.
     */
    public static Fragment getTargetFrame(ContestHostActivity host, Bundle arguments) {
        for (String key : new String[] {"intent_internal_url", "intent_error_internal_url"}) {
            String url = arguments.getString(key);
            if (host != null && !TextUtils.isEmpty(url)) {
                LinkEngine engine = BelsatroUtil.link(url);
                Fragment fragment = host.createContentFragment(engine.getType(), engine.updateDataFromUrl(arguments));
                if (fragment != null) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /** The screen's view that shows a navigation target: it has one content frame for every tag. */
    public static int getTargetFrameID(String pageTag) {
        return R.id.screen_fragment_container;
    }

    /** Tracks the opening of an internal link: its content type, the action and an optional label. */
    public static void analyticsInternalUrl(String internalUrl, String label, String action) {
        if (TextUtils.isEmpty(internalUrl)) {
            return;
        }
        AnalyticsEventData event = new AnalyticsEventData();
        event.category = BelsatroUtil.link(internalUrl).getType();
        event.action = action;
        if (label != null) {
            event.actions.add(label);
        }
        event.extras.putString("url", internalUrl);
        AnalyticsTracker.track(event);
    }

    /**
     * The same navigation: same target (internal URL, screen, frame) and title. A screen's default
     * item and the same entry of its tab bar are separate records, and selection finds one by the
     * other.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BelsatroNavigationData)) {
            return false;
        }
        BelsatroNavigationData that = (BelsatroNavigationData) other;
        return java.util.Objects.equals(internalUrl, that.internalUrl) && java.util.Objects.equals(screenKey, that.screenKey)
                && java.util.Objects.equals(targetFrameId, that.targetFrameId) && java.util.Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(internalUrl, screenKey, targetFrameId, title);
    }
}
