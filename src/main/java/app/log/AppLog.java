/*
 * A logger tagged "BelsatroSDK" that also reads the app's version name from the package manager.
 */
package app.log;

import android.content.Context;
import android.content.pm.PackageManager;

import app.core.AppContext;

/** The app-wide logger (AppContext.log); it also knows the app's version name. */
public class AppLog extends TaggedLogger {
    public AppLog() {
        super("BelsatroSDK");
    }

    public static String versionName() {
        Context context = AppContext.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Gives an empty string when the package has no version name or cannot be found.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
