package com.belsatro.sdk.util.engine;

import android.content.Context;

import app.log.Logger2;

/** Start-up helpers of the SDK. */
public final class InitHelper {
    private InitHelper() {
    }

    /**
     * Loads the app's web request intercepts. This build configures none (no web view intercepts
     * requests), so it only logs the call.
     */
    public static void loadWebIntercepts(Context context) {
        Logger2.verbose("InitHelper", "loadWebIntercepts: none configured for %s", context.getPackageName());
    }
}
