package config;

/** The remote config of the app's Firebase project (StudioApplication sets it once). */
public class ConfigStore {
    public static ConfigStore instance;

    public final String appId;

    public ConfigStore(String appId) {
        this.appId = appId;
    }
}
