package app.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import app.log.AppLog;
import app.log.TaggedLogger;
import app.registry.ListenerRegistry;

import config.ConfigStore;

import events.EventBus;

import prefs.Preferences;

/**
 * The app context singleton: the application, its settings and the services the screens share.
 * BelsatroStudioApplication creates it once, as the settings class its start-up check names.
 */
public class AppContext extends TaggedLogger {
    public static AppContext instance;

    public final Application application;
    public final Config config = new Config();
    public final Preferences preferences;
    public final UserSession userSession;
    public final Providers providers = new Providers();
    public final ScreenUtil screen = new ScreenUtil();
    public final Navigation navigation = new Navigation();
    public final Fonts fonts = new Fonts();
    public final EventBus eventBus = new EventBus();
    public final AppLog log = new AppLog();
    public final Customizations customizations = new Customizations();
    public final StartSettings startSettings = new StartSettings();
    /** Image picks and uploads report to the same listeners, keyed by request id. */
    public final ListenerRegistry imageListeners = new ListenerRegistry();
    /** The user's consent answers: saved by the consent screens, sent by updater.update(). */
    public final app.consent.ConsentManager consentManager = new app.consent.ConsentManager();
    public final app.consent.ConsentManager updater = consentManager;

    public AppContext(Application application) {
        super("BelsatroSettings");
        this.application = application;
        this.preferences = new Preferences(application);
        this.userSession = new UserSession(preferences);
        this.config.apiKey = application.getString(com.belsatro.studio.R.string.core_api_key);
        this.startSettings.startScreenKey = preferences.getString("belsatro_start_screen", null);
    }

    /** What the requests send about the app: the remote config store, the dev key and the version. */
    public static final class Config {
        public ConfigStore store;
        public String apiKey;

        public String getVersion() {
            return AppLog.versionName();
        }
    }

    /** The providers the application plugs in; callers cast each to its own type. */
    public static final class Providers {
        public Object configProvider;
        public Object defaultProvider;
        public Object formatProvider;
        public Object secondaryProvider;
        public Object dependencyProvider;
        public Object settingsProvider;
        public Object videoAdProvider;
    }

    /** The launcher intent for notifications, and the listener that handles navigation. */
    public static final class Navigation {
        public Intent intent;
        public Object listener;
    }

    /** Factories an app build may plug in for content fragments, shop fragments, skins and ads. */
    public static final class Customizations {
        public Object contentFactory;
        public Object fragmentFactory;
        public Object skinFactory;
        public Object adFactory;
    }

    public static final class Fonts {
        public Object fetcher;
    }

    public static Context getContext() {
        return instance.application;
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static boolean getBoolean(int resId) {
        return getContext().getResources().getBoolean(resId);
    }

    public static float getDimension(int resId) {
        return getContext().getResources().getDimension(resId);
    }

    public static int getDimen(int resId) {
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    public static float getDensity() {
        return getContext().getResources().getDisplayMetrics().density;
    }
}
