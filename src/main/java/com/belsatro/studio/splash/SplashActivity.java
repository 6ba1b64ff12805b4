package com.belsatro.studio.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.studio.R;

import java.util.concurrent.FutureTask;

import app.callbacks.ImageClickListener;
import app.callbacks.MultiResultCallback;
import app.core.AppContext;
import app.datastore.CachedDataLoader;
import app.datastore.DataCallback;
import app.datastore.DataHelpers;
import app.datastore.ErrorListener;
import app.log.Logger2;

/**
 * The launcher: loads the app record, takes its start screen (the default navigation item's
 * screen), opens it with a link it was started with on top, and finishes.
 */
public class SplashActivity extends AppCompatActivity implements DataCallback, ErrorListener {
    public static final int REQUEST_CODE = 1001;
    public static final int UPDATE_REQUEST_CODE = 1002;
    public static final int ID = 0;
    public static final int DEFAULT_ID = 0;
    public static final int VIEW_ID = 0;

    /** Work that waits for a decision (consent, deep link) before the start screen opens. */
    public FutureTask pendingTask;
    public Intent deepLinkIntent;
    public Object startData;
    /** The update screen, opened over the start screen. */
    public Intent updateDialog;
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        // A notification's tap carries its internal URL as an extra (BelsatroShowPushWork).
        String internalUrl = getIntent().getStringExtra("intent_internal_url");
        if (link == null && internalUrl != null && !internalUrl.isEmpty()) {
            link = Uri.parse(internalUrl);
        }
        if (link != null) {
            ImageClickListener target = ImageClickListener.fromUri(link.toString());
            deepLinkIntent = target != null ? target.build(this, true) : null;
        }
        // The screen that hosts a link with no screen of its own (BelsatroScreenActivity.getScreenKey,
        // BelsatroNavigationView): a setting of this build.
        AppContext.instance.preferences.putString("belsatro_app_fallback_screen", getString(R.string.belsatro_app_fallback_screen));
        continueLaunch();
    }

    public void log(String message, Object... args) {
        Logger2.print("SplashActivity", message, 0, false, args);
    }

    public void continueLaunch() {
        continueStartup();
    }

    public void continueStartup() {
        CachedDataLoader loader = DataHelpers.createDefaultAppHelper();
        loader.dataConsumer = this;
        loader.errorListener = this;
        loader.refreshFromServer(true);
    }

    @Override
    public void onDataLoaded(Object data) {
        BelsatroNavigationData startItem = data != null ? ((BelsatroAppData) data).getDefaultNavItem() : null;
        if (startItem != null) {
            AppContext.instance.startSettings.startScreenKey = startItem.getScreenKey();
            AppContext.instance.preferences.putString("belsatro_start_screen", startItem.getScreenKey());
        }
        // Without a start item (or app record) the last known start screen opens.
        finishSplash();
    }

    @Override
    public void onError(int statusCode, String error) {
        log("app data: %s %s", statusCode, error);
        finishSplash();
    }

    /** Opens the start screen (the last one known when the app record can't be had) and finishes. */
    public void finishSplash() {
        if (finished) {
            return;
        }
        finished = true;
        String startScreen = AppContext.instance.startSettings.startScreenKey;
        if (startScreen == null) {
            startScreen = AppContext.instance.preferences.getString("belsatro_start_screen", null);
        }
        new MultiResultCallback(-1, this, updateDialog).onResult(startScreen);
    }
}
