package crashlytics;

import android.content.Context;

/** Crashlytics internals (the library's own code left in the first commit): the installation's ids and the installer's package name. */
public final class InstallIdProvider {
    /** Characters dropped from device strings. */
    public static final String ID_PATTERN = "[^\\p{Alnum}]";
    public final Context context;
    public final String packageName;
    public final Object installations;
    public final CollectionGate gate;

    public InstallIdProvider(Context context, String packageName, Object installations, CollectionGate gate) {
        this.context = context;
        this.packageName = packageName;
        this.installations = installations;
        this.gate = gate;
    }

    public String getInstallerPackageName() {
        return context.getPackageManager().getInstallerPackageName(packageName);
    }
}
