package android.support.v4.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/** Crashlytics internals (the library's own code left in the first commit): the app data of a report (build id c, version code b, version name g). */
public final class d_2 {
    public final Object appId;
    public final Object b;
    public final Object c;
    public final Object g;
    public final List buildIdInfos;

    public d_2(String appId, String versionCode, String buildId, String versionName, List buildIdInfos) {
        this.appId = appId;
        this.b = versionCode;
        this.c = buildId;
        this.g = versionName;
        this.buildIdInfos = buildIdInfos;
    }

    public static d_2 a(Context context, Object idProvider, String appId, String buildId, List buildIdInfos, Object platform)
            throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return new d_2(appId, Long.toString(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode), buildId, info.versionName == null ? "0.0" : info.versionName,
                buildIdInfos);
    }
}
