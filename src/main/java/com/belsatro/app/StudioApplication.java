/*
 * Sets up process-wide state after the base application class has created itself. It creates the
 * shared configuration store from the Firebase app id in resources if none exists yet, and hands
 * that store to the app context. It then fills the context's providers and content factory, which
 * other code reads. A Firebase listener bound to the process lifecycle starts only when a default
 * app id is stored, and an anonymous login is requested when the session is not logged in after
 * initialization.
 */
package com.belsatro.app;

import app.core.AppContext;

import providers.ConfigProvider;
import providers.DefaultProvider;
import providers.DependencyProvider;
import providers.SettingsProvider;

import app.contest.vote.VoteService;

import app.datastore.DataHelpers;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.studio.BelsatroStudioApplication;

import config.ConfigStore;

import app.model.Controller2;

import firebase.sync.AppFirebaseListener;

import app.util.StringUtils;

import format.FormatProvider;
import com.belsatro.studio.R;

public class StudioApplication extends BelsatroStudioApplication {
    /**
     * Becomes the vote service's login handler in onCreate; it is constructed with this
     * application.
     */
    public final Controller2 lifecycleHelper = new Controller2(this);

    @Override
    public final void onCreate() {
        super.onCreate();
        String appId = getString(R.string.REP_FIREBASE_APPID);

        // The store is created only once per process, so a store set earlier is kept and the
        // resource id is not applied again.
        if (ConfigStore.instance == null) {
            ConfigStore.instance = new ConfigStore(appId);
        }

        AppContext appCtx = AppContext.instance;

        appCtx.config.store = ConfigStore.instance;
        String defaultAppId = DataHelpers.getDefaultAppId();
        if (!StringUtils.isEmpty(defaultAppId))
            new AppFirebaseListener(defaultAppId).startConnection2(ProcessLifecycleOwner.get());

        // The session is initialized before the logged-in check at the end of onCreate, which
        // depends on it.
        appCtx.userSession.initialize();

        AppContext.Providers providers = appCtx.providers;
        providers.configProvider = new ConfigProvider();
        providers.defaultProvider = new DefaultProvider(0);
        providers.formatProvider = new FormatProvider();
        providers.secondaryProvider = new DefaultProvider(1);
        providers.dependencyProvider = new DependencyProvider(0);
        providers.settingsProvider = new SettingsProvider(0);
        appCtx.customizations.contentFactory = appCtx.customizations.fragmentFactory = new app.studio.StudioContentFactory();

        VoteService.getInstance().loginHandler = lifecycleHelper;

        if (!appCtx.userSession.isLoggedIn())
            DataHelpers.loginAnonymously(new SettingsProvider(1));
    }
}
