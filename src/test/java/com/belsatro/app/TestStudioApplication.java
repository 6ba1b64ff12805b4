package com.belsatro.app;

import android.content.Context;

import api.ChoicelyApi;
import api.WebClient;
import app.contest.vote.VoteService;
import app.core.AppContext;
import app.image3.ImageLoader;
import app.model.ResourcePool;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import config.ConfigStore;
import typography.FontUtil;

import java.lang.reflect.Field;

/**
 * Robolectric creates this in place of the manifest's StudioApplication (its "Test" name rule) for
 * every test. Android creates the Application once a process; the tests share one JVM, so the
 * singletons that onCreate refuses to set twice are cleared before it, and the whole onCreate runs.
 */
public class TestStudioApplication extends StudioApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (ResourcePool.instance != null && ResourcePool.instance.executor != null) {
            ResourcePool.instance.executor.shutdownNow();
        }
        if (ResourcePool.instance != null && ResourcePool.instance.scheduler != null) {
            ResourcePool.instance.scheduler.shutdownNow();
        }
        ResourcePool.instance = null;
        AppContext.instance = null;
        WebClient.instance = null;
        FontUtil.instance = null;
        ImageLoader.instance = null;
        ChoicelyApi.instance = null;
        VoteService.instance = null;
        ConfigStore.instance = null;
        clear(BelsatroRealm.class, "instance");
        try {
            // When each loader last asked the server: a new process has asked nothing yet.
            Field times = app.transaction.AfterTransactionCallback.class.getDeclaredField("lastRequestTimes");
            times.setAccessible(true);
            ((java.util.Map<?, ?>) times.get(null)).clear();
            // The message bus's listeners are the screens of this process: the last test's are gone.
            Field listeners = messaging.MessageBus.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((java.util.List<?>) listeners.get(messaging.MessageBus.DEFAULT)).clear();
            Field handler = messaging.MessageBus.class.getDeclaredField("handler");
            handler.setAccessible(true);
            handler.set(messaging.MessageBus.DEFAULT, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        resetWorkManager();
    }

    /** WorkManager, too, is set up once a process: the next test's app sets it up again. */
    public static void resetWorkManager() {
        clear(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance");
        clear(androidx.work.impl.WorkManagerImpl.class, "sDelegatedInstance");
        // androidx.startup remembers what it started; a later provider start would skip WorkManager.
        clear(androidx.startup.AppInitializer.class, "sInstance");
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
