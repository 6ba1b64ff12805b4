/*
 * Application startup that builds the SDK singletons in a fixed order and registers sign-in
 * providers, but only in the process named by the belsatro_sdk_process string. Each singleton is
 * checked and assigned by hand, so a second onCreate in one process fails with
 * IllegalStateException rather than replacing anything. ResourcePool and AppContext are created
 * before any code that submits work or reads AppContext.instance. Other processes only set night
 * mode and log the process names.
 */
package app.studio;

import studio.privevex.RetryHandler;

import app.core.AppContext;
import settings.AppInit;
import app.core.ScreenUtil;

import auth.AppleSignInProvider;
import auth.AuthProvider;


import api.ChoicelyApi;
import api.WebClient;

import app.datastore.DataFactory;
import app.datastore.DataHelpers;

import parcel.ParcelBuilder;

import androidx.core.content.ContextCompat;

import app.sdk.MultiplexCallback;

import typography.FontUtil;

import app.util.StringUtils;

import app.contest.vote.VoteService;

import app.model.ResourcePool;

import androidx.appcompat.app.AppCompatDelegate;
import activity.ChannelCreator;

import flags.AppFlags;

import app.analytics.AnalyticsTracker;

import firebase.sync.TaskRunnable;

import app.image3.ImageLoader;

import app.billing2.ShopManager;

import notifications.NotificationService;

import tracking.AnalyticsSink;

import bridge.Bridge;

import app.billing.ShopService;

import events.EventBus;

import threads.NamedThreadFactory;

import app.log.Logger2;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.InitHelper;
import com.belsatro.studio.R;
import com.belsatro.studio.splash.SplashActivity;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.concurrent.Executors;

public abstract class BelsatroStudioApplication extends Application {
    /**
     * Assigned to Bridge.holder.bus in onCreate, which makes it the bus that holder exposes.
     */
    public final EventBus eventBus = new EventBus();
    public final RetryHandler navigator = new RetryHandler();
    /**
     * Sign-in providers keyed by their getType value; a later put with the same type replaces the
     * earlier provider.
     */
    public final HashMap providers = new HashMap();
    public AppContext settings;

    @Override
    public void onCreate() {
        super.onCreate();
        // Night mode "no" (1) for every activity: the app always uses its light theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        int appFlags = AppFlags.value;
        String currentProcessName;
        // getProcessName exists only from API 28. Older versions fall back to reflection on
        // ActivityThread.currentProcessName, and if that fails the name stays null.
        if (Build.VERSION.SDK_INT >= 28) {
            currentProcessName = getProcessName();
        } else {
            currentProcessName = null;
            try {
                currentProcessName = (String) Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName", new Class[0]).invoke(null, new Object[0]);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                Logger2.error("BelsatroStudioApplication", "Error determining process name");
            }
        }
        String belsatroProcessName = getString(R.string.belsatro_sdk_process);
        boolean isPrimaryProcess = true;
        // A process counts as secondary only when both names are non-empty and differ, so a
        // missing or failed process name still runs the full setup.
        if (!TextUtils.isEmpty(belsatroProcessName) && !TextUtils.isEmpty(currentProcessName) && !belsatroProcessName.equals(currentProcessName)) {
            isPrimaryProcess = false;
        }
        Logger2.print("BelsatroStudioApplication", "process[%s] belsatroProcess[%s] isBelsatroPrimaryProcess[%s]", 0, false, currentProcessName, belsatroProcessName, Boolean.valueOf(isPrimaryProcess));
        // Only the primary process sets up the SDK services.
        if (isPrimaryProcess) {
            long currentTimeMillis = System.currentTimeMillis();
            if (AppContext.instance != null) {
                throw new IllegalStateException("ChoicelySettings is already initialized");
            }
            if (ResourcePool.instance != null) {
                throw new IllegalStateException("BelsatroWorkService has already been initialized!");
            }
            ResourcePool resourcePool = new ResourcePool();
            // Five named worker threads, a single-thread scheduler and a main-looper handler are
            // set up. The pool is published before ChannelCreator and AppInit are submitted to it.
            resourcePool.executor = Executors.newFixedThreadPool(5, new NamedThreadFactory("Belsatro-WS", false));
            resourcePool.mainHandler = new Handler(Looper.getMainLooper());
            resourcePool.scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("Belsatro-D-WS", false));
            ResourcePool.instance = resourcePool;
            if (WebClient.instance != null) {
                throw new IllegalStateException("OkWeb is already initialized");
            }
            WebClient.instance = new WebClient();
            // AppContext must exist before the notification channel id below is built, because
            // that step reads its screen id.
            AppContext.instance = new AppContext(this);
            if (FontUtil.instance != null) {
                throw new IllegalStateException("FontUtil is already initialized");
            }
            (FontUtil.instance = new FontUtil()).enabled = false;
            if (ImageLoader.instance != null) {
                throw new IllegalStateException("BelsatroImageService is already initialized");
            }
            ImageLoader.instance = new ImageLoader(this, 5, 5);
            ImageLoader.getInstance().enabled = false;
            if (ChoicelyApi.instance != null) {
                throw new IllegalStateException("ChoicelyApi already initialized.");
            }
            ChoicelyApi.instance = new ChoicelyApi();
            BelsatroRealm.init(this);
            if (VoteService.instance != null) {
                throw new IllegalStateException("VoteService already initialized");
            }
            VoteService.instance = new VoteService();
            // The channel id is the fixed prefix plus the screen id, so a screen id of 42 yields
            // belsatro_default_channel_42.
            Logger2.print("CNotificationService", "Channel ID: %s", 0, false,
                    NotificationService.channelId = StringUtils.concat("belsatro_default_channel_", AppContext.instance.screen.getId()));
            // Notification channels exist only from API 26, so older devices skip creating one.
            if (Build.VERSION.SDK_INT >= 26) {
                ResourcePool.submit(new ChannelCreator(this, 3));
            }
            NotificationService.init();
            InitHelper.loadWebIntercepts(this);
            AppContext appContext = AppContext.instance;
            // MultiplexCallback receives the AppContext here and the DataHelpers factory below;
            // each is wrapped as a Realm transaction after BelsatroRealm.init has run.
            BelsatroRealmHelper.transaction((Realm.Transaction) new MultiplexCallback(appContext, 25)).runTransactionAsync();
            ResourcePool.submit(new AppInit(0));
            // Elapsed time is measured from the timestamp taken at the start of the
            // primary-process branch.
            Logger2.print("ChoicelySettings", "Settings.init() time: %s", 0, false, BelsatroUtil.time().logTimeFrom(currentTimeMillis));
            DataFactory dataHelperFactory = DataHelpers.factory;
            BelsatroRealmHelper.transaction((Realm.Transaction) new MultiplexCallback(dataHelperFactory, 4)).runTransactionAsync();
            AppContext.instance.navigation.intent = new Intent(this, SplashActivity.class);
            AnalyticsTracker.sink = new AnalyticsSink(this);
            // The tablet flag comes from a resource boolean and is stored before density is
            // applied to the same ScreenUtil.
            boolean isTablet = getResources().getBoolean(R.bool.tablet);
            ScreenUtil screenUtil = AppContext.instance.screen;
            screenUtil.tablet = isTablet;
            screenUtil.applyDensity(AppContext.getDensity());
            Bridge.holder.bus = this.eventBus;
            // The fetcher installed here returns null for every font request.
            AppContext.instance.fonts.fetcher = new UriTypefaceFetcher();
            AuthProvider authProvider = new AuthProvider(new ParcelBuilder(4).build());
            authProvider.label = getString(R.string.FcbOk);
            authProvider.backgroundColor = ContextCompat.getColor(this, R.color.facebook_background);
            // Colors are ARGB ints, so -1 is opaque white and -16777216 is opaque black.
            authProvider.textColor = -1;
            authProvider.iconRes = R.drawable.facebook_24dp_white;
            this.providers.put(authProvider.getType(), authProvider);
            AuthProvider authProvider2 = new AuthProvider(new ParcelBuilder(3).build());
            authProvider2.label = getString(R.string.GgGoogle);
            authProvider2.backgroundColor = -1;
            authProvider2.textColor = -16777216;
            authProvider2.iconRes = R.drawable.google_plus_24dp;
            this.providers.put(authProvider2.getType(), authProvider2);
            try {
                // The studio Facebook provider is added only when its app id string is non-empty.
                // Any exception while building it is logged, and the providers after it are still
                // registered.
                if (!TextUtils.isEmpty(getString(R.string.studio_facebook_app_id))) {
                    AuthProvider authProvider3 = new AuthProvider(new ParcelBuilder(1).build());
                    authProvider3.label = getString(R.string.Fcb);
                    authProvider3.iconRes = R.drawable.facebook_24dp;
                    authProvider3.textColor = -1;
                    authProvider3.backgroundColor = ContextCompat.getColor(this, R.color.facebook_studio_background);
                    this.providers.put(authProvider3.getType(), authProvider3);
                }
            } catch (Exception e) {
                Logger2.error("BelsatroStudioApplication", "Error adding Facebook Studio Authentication provider");
            }
            AuthProvider appleSignInProvider = new AppleSignInProvider();
            appleSignInProvider.label = getString(R.string.AppleSignInAuthProviderButton);
            appleSignInProvider.iconRes = R.drawable.ic_apple_sign_in_mono_24dp;
            appleSignInProvider.iconTint = -16777216;
            appleSignInProvider.textColor = -16777216;
            appleSignInProvider.backgroundColor = -1;
            // The icon padding is 6 dp converted to pixels for the current density.
            appleSignInProvider.iconPadding = BelsatroUtil.view().dpToPx(6.0f);
            this.providers.put(appleSignInProvider.getType(), appleSignInProvider);
            AppContext.instance.navigation.listener = new TaskRunnable(this, 10);
            try {
                // Creating the shop by reflection lets a failed instantiation be caught. On
                // failure a warning is logged and screen.shop keeps its prior value.
                AppContext.instance.screen.shop = (ShopService) ShopManager.class.newInstance();
                Logger2.info("BelsatroStudioApplication", "BelsatroShop setup ready");
            } catch (IllegalAccessException | InstantiationException e) {
                Logger2.warn("BelsatroStudioApplication", "BelsatroShop not available");
            }
        }
    }
}
