/*
 * Holds, unchanged, the nine values a settings call sends: app id, device model, OS build and
 * display versions, an id provider, instance id, app version name and code, and install source.
 */
package settingsio;

/** Crashlytics internals (the library's own code left in the first commit): what the settings call sends. */
public final class SettingsRequest {
    public final String appId;
    public final String deviceModel;
    public final String osBuildVersion;
    public final String osDisplayVersion;
    public final Object idProvider;
    public final String instanceId;
    public final String versionName;
    public final String versionCode;
    public final int installSource;

    /**
     * Arguments are stored in the order given, with no null or range checks; versionCode is kept
     * as a String.
     */
    public SettingsRequest(String appId, String deviceModel, String osBuildVersion, String osDisplayVersion, Object idProvider,
            String instanceId, String versionName, String versionCode, int installSource) {
        this.appId = appId;
        this.deviceModel = deviceModel;
        this.osBuildVersion = osBuildVersion;
        this.osDisplayVersion = osDisplayVersion;
        this.idProvider = idProvider;
        this.instanceId = instanceId;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.installSource = installSource;
    }
}
