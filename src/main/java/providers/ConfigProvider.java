package providers;

/** The app's config provider, kept in AppContext.providers.configProvider (the video view looks it up). */
public class ConfigProvider {
}
