package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.core.AppContext;
import app.model.ResourcePool;
import backend.BackendServer;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.ApiUtilEngine;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/** What the request tests share: the singletons the Application sets up, the backend stand-in, a blocking send. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Sets up AppContext, ResourcePool and Realm once, and starts a backend stand-in the app points at. */
    public static BackendServer startAppAndBackend() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        if (AppContext.instance == null) {
            AppContext.instance = new AppContext(app);
            ResourcePool.instance = new ResourcePool();
            ResourcePool.instance.executor = Executors.newFixedThreadPool(2);
        }
        ResourcePool.instance.mainHandler = new Handler(Looper.getMainLooper());
        try {
            BelsatroRealm.getInstance();
        } catch (IllegalStateException notYet) {
            BelsatroRealm.init(app);
        }
        BackendServer server = new BackendServer().start(0);
        System.setProperty(ApiUtilEngine.BASE_URL_SETTING, server.getUrl());
        return server;
    }

    /** Sends the request through the queue and waits for its confirm callback; true when it succeeded. */
    public static boolean send(ApiRequest request) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        AtomicBoolean ok = new AtomicBoolean();
        request.confirmCallback = success -> {
            ok.set(success);
            done.set(true);
        };
        request.subscribe();
        for (int i = 0; i < 200 && !done.get(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.get());
        return ok.get();
    }
}
