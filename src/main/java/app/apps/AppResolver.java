package app.apps;

import android.content.pm.PackageManager;

/** Resolves the apps that can handle an intent; its package manager loads their icons and labels. */
public final class AppResolver {
    public final PackageManager packageManager;

    public AppResolver(PackageManager packageManager) {
        this.packageManager = packageManager;
    }
}
