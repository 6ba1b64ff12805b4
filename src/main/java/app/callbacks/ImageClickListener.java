package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.belsatro.sdk.activity.web.BelsatroCCT;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;

import java.lang.ref.WeakReference;

import app.core.AppContext;

/**
 * Opens a screen: a content type and the extras the screen reads, built into an intent for
 * the screen activity (com.belsatro.sdk.activity.content.BelsatroScreenActivity). Also the click listener of the views that open one.
 */
public class ImageClickListener implements View.OnClickListener {
    public static final String SCREEN_ACTIVITY = "com.belsatro.sdk.activity.content.BelsatroScreenActivity";

    public String type;
    public final Bundle extras = new Bundle();
    public WeakReference<Activity> activityRef;
    public boolean ignoreHandleLinks;

    /** The screen a belsatro:// (or web) link names, or null for an unknown link. */
    public static ImageClickListener fromUri(String url) {
        return new LinkEngine(url).clickFromUrl();
    }

    /** The screen for any URL: an app link opens its screen, any other URL a web page (setUrl). */
    public static ImageClickListener forUrl(String url) {
        ImageClickListener listener = new ImageClickListener();
        listener.setUrl(url);
        return listener;
    }

    public void setScreenKey(String screenKey) {
        type = "screen";
        extras.putString("screen_key", screenKey);
    }

    /** The contest's key only: a shop (VoteService.openShop) or teaser (ContestViewBinder) keeps or sets its own type. */
    public void setContestKey(String contestKey) {
        extras.putString("intent_contest_key", contestKey);
    }

    /** The key of the current type, under the extra that type's screen reads. */
    public void setKey(String key) {
        new LinkEngine("belsatro://" + type + "/" + key).updateDataFromUrl(extras);
    }

    public void setParticipant(BelsatroParticipantData participant) {
        setContestKey(participant.getContestKey());
        type = "participant";
        extras.putString("intent_participant_key", participant.getKey());
    }

    /** Opens the image picker, which reports the picked image to the listeners registered under id. */
    public void setEventId(int id) {
        type = "select_image";
        extras.putInt("intent_select_image_request_id", id);
    }

    public void setWebUrl(String url) {
        extras.putString("intent_url", url);
    }

    public void setOpenInBrowser(boolean openInBrowser) {
        extras.putBoolean("intent_open_in_browser", openInBrowser);
    }

    public void setIgnoreHandleLinks(boolean ignore) {
        this.ignoreHandleLinks = ignore;
    }

    public void setInternalUrl(String internalUrl) {
        extras.putString("intent_internal_url", internalUrl);
    }

    /** An app link (belsatro://) opens its screen; any other URL a web page. */
    public void setUrl(String url) {
        ImageClickListener link = url != null && url.startsWith("belsatro:") ? fromUri(url) : null;
        if (link != null) {
            type = link.type;
            extras.putAll(link.extras);
        } else {
            type = "web";
            setWebUrl(url);
        }
    }

    public void setNavigation(BelsatroNavigationData navigationData) {
        setUrl(navigationData.getInternalUrl());
        extras.putString("intent_error_internal_url", navigationData.getErrorInternalUrl());
        if (!TextUtils.isEmpty(navigationData.getScreenKey())) {
            extras.putString("screen_key", navigationData.getScreenKey());
        }
    }

    /**
     * The intent that opens the screen; a web page marked for the browser opens in a custom tab
     * (BelsatroCCT), and any, when links aren't handled here, in the browser's VIEW intent. Null
     * without a type.
     */
    public Intent build(Context context, boolean handleLinks) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        String url = extras.getString("intent_url");
        if ("web".equals(type) && !TextUtils.isEmpty(url) && (ignoreHandleLinks || !handleLinks)) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        if ("web".equals(type) && !TextUtils.isEmpty(url) && extras.getBoolean("intent_open_in_browser")) {
            return new Intent(context, BelsatroCCT.class).putExtra("intent_url", url);
        }
        Intent intent = new Intent().setClassName(context, SCREEN_ACTIVITY);
        intent.putExtras(extras);
        // A "screen" is the host itself: its own default item gives the content type.
        if (!"screen".equals(type)) {
            intent.putExtra("intent_belsatro_content_type", type);
        }
        return intent;
    }

    /** Starts the screen from the remembered activity, else from the application. */
    public void launch() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        Context context = activity != null ? activity : AppContext.getContext();
        Intent intent = build(context, true);
        if (intent == null) {
            return;
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (activityRef == null && v.getContext() instanceof Activity) {
            activityRef = new WeakReference<>((Activity) v.getContext());
        }
        launch();
    }
}
