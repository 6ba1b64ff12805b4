package com.belsatro.sdk.util.engine;

import android.content.Context;

import app.core.AppContext;
import app.log.Logger2;

/**
 * Web views' URL intercepts of the app (its Firebase project, once the app data gave one); run at
 * start and whenever the app data changes.
 */
public final class InitHelper {
    private InitHelper() {
    }

    public static void loadWebIntercepts(Context context) {
        String project = AppContext.instance.preferences.getString("BELSATRO_FIREBASE_KEY", null);
        Logger2.verbose("InitHelper", "web intercepts for project[%s]", project);
    }
}
