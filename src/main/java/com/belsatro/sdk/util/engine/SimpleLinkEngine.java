package com.belsatro.sdk.util.engine;

import android.net.Uri;
import android.text.TextUtils;

import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;

/** BelsatroUtil.link(): link checks; LinkEngine parses one link on top of them. */
public class SimpleLinkEngine {
    public BelsatroAppData appData;

    /** Keeps the app's data with the engine (CallbackDispatcher 8 hands it over when it loads). */
    public static void applyAppData(SimpleLinkEngine engine, BelsatroAppData appData) {
        engine.appData = appData;
    }

    /** True when the url leads nowhere: empty, or an app (belsatro://) link with no type or key. */
    public boolean isNavigationUndefined(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        if (!"belsatro".equals(uri.getScheme())) {
            return false;
        }
        String type = uri.getAuthority();
        return TextUtils.isEmpty(type) || "null".equals(type) || "undefined".equals(type);
    }

    /** True when the url's path names an .mp4 file. */
    public boolean isMP4(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase(java.util.Locale.ROOT).endsWith(".mp4");
    }
}
