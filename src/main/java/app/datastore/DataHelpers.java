/*
 * Builds CachedDataLoader instances, one factory method per kind of stored content, and starts
 * anonymous login. Each loader gets a log tag, a cache key, a BelsatroRealmHelper for the stored
 * copy and usually a network request to refresh it, plus for some kinds an expiry window in
 * milliseconds. Most kinds read through a DataTransaction whose request type number picks the
 * stored model to look up. The keyed factories attach the request only when the key is non-empty;
 * the image and own-profile factories always attach one.
 */
package app.datastore;

import android.text.TextUtils;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ProviderError;

import java.util.concurrent.TimeUnit;

import app.callback.FetchArticleRequest;
import fragment.TaggedCallback;
import app.image.FetchImageDataRequest;
import app.participation.FetchContestRequest;
import app.participation.FetchParticipantRequest;
import app.participation.FetchParticipantsRequest;
import app.participation.ParticipantOrder;
import app.request.CurrentUserRequest;
import web.requests.FetchAppDataRequest;
import app.feed.FetchFeedRequest;
import network.RequestQueue;
import app.core.AppContext;
import app.session.AnonymousLoginTask;
import app.core.UserSession;
import R.SwitchTask;
import app.login.LoginCallback;
import app.util.StringUtils;

public abstract class DataHelpers
{

    /**
     * Single DataFactory instance created when the class loads and shared by every caller through
     * this static field.
     */
    public static final DataFactory factory = new DataFactory();

    public static String getDefaultAppId()
    {
        // Calling getClass() dereferences the application, so a missing application throws
        // NullPointerException here rather than inside the string lookup.
        AppContext.instance.application.getClass();
        return AppContext.getString(2131951716);
    }

    public static CachedDataLoader createArticleHelper(String key)
    {
        CachedDataLoader helper = new CachedDataLoader();
        helper.tag = "article-helper";
        helper.cacheKey = key;
        // Request type 3 makes DataTransaction.runTransaction return a detached copy of the stored
        // article, or null when none is stored under this key.
        helper.realmHelper = BelsatroRealmHelper.read(new DataTransaction(key, 3));
        // With a null or empty key the request is never built, so pendingRequest is left
        // unassigned by this method.
        if (!StringUtils.isEmpty(key))
            helper.pendingRequest = new FetchArticleRequest(key, null);
        // One day, which is 86,400,000 ms.
        helper.cacheTimeoutMs = TimeUnit.DAYS.toMillis(1L);
        return helper;
    }

    public static CachedDataLoader createDefaultAppHelper()
    {
        return createAppHelper(getDefaultAppId());
    }

    public static  CachedDataLoader createAppHelper(String key)
    {
        CachedDataLoader helper = new CachedDataLoader();
        helper.tag = "app-helper";
        helper.cacheKey = key;
        // Unlike the article loader this goes through transaction() rather than read(); request
        // type 2 returns a detached copy of the stored app data.
        helper.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new DataTransaction(key, 2));
        if (!StringUtils.isEmpty(key))
            helper.pendingRequest = new FetchAppDataRequest(key, null);
        // Seven days, which is 604,800,000 ms.
        helper.cacheTimeoutMs = TimeUnit.DAYS.toMillis(7L);
        return helper;
    }

    public static CachedDataLoader createContestHelper(String key)
    {
        CachedDataLoader helper = new CachedDataLoader();
        helper.tag = "contest-helper";
        helper.cacheKey = key;
        // Request type 4 returns the contest object as the lookup gives it, without a detached
        // copy; no cacheTimeoutMs is set, so the field keeps its default.
        helper.realmHelper = BelsatroRealmHelper.read(new DataTransaction(key, 4));
        if (!StringUtils.isEmpty(key))
            helper.pendingRequest = new FetchContestRequest(key, null);
        return helper;
    }

    public static CachedDataLoader createParticipantsHelper(String key, ParticipantOrder order)
    {
        CachedDataLoader helper = new CachedDataLoader();
        helper.tag = "participants-helper";
        helper.cacheKey = key;
        // The same ordering value goes both to the stored-data lookup and to the network request
        // below.
        helper.realmHelper = BelsatroRealmHelper.read(new TaggedCallback(2, key, order));
        if (!StringUtils.isEmpty(key))
            helper.pendingRequest = new FetchParticipantsRequest(key, null, order);
        return helper;
    }

    public static CachedDataLoader createFeedHelper(String key)
    {
        CachedDataLoader helper = new CachedDataLoader();
        helper.tag = "feed-helper";
        helper.cacheKey = key;
        // Request type 6 returns a detached copy of the stored feed data.
        helper.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new DataTransaction(key, 6));
        if (!StringUtils.isEmpty(key))
            helper.pendingRequest = new FetchFeedRequest(key, null);
        helper.cacheTimeoutMs = TimeUnit.DAYS.toMillis(1L);
        return helper;
    }

    public static CachedDataLoader createImageHelper(String key)
    {
        CachedDataLoader helper = new CachedDataLoader();
        helper.tag = "image-helper";
        helper.cacheKey = key;
        helper.realmHelper = BelsatroRealmHelper.read(new DataTransaction(key, 1));
        // Built even when the key is empty or null, unlike the other keyed factories.
        helper.pendingRequest = new FetchImageDataRequest(key);
        // 180 days, which is 15,552,000,000 ms and needs the long return of toMillis.
        helper.cacheTimeoutMs = TimeUnit.DAYS.toMillis(180L);
        return helper;
    }

    public static CachedDataLoader createMyProfileHelper()
    {
        CachedDataLoader helper = new CachedDataLoader();
        helper.tag = "myProfile-helper";
        // Dereferences the session only to throw early if it is null; the key itself comes from
        // the static UserSession.getUserKey().
        AppContext.instance.userSession.getClass();
        helper.cacheKey = UserSession.getUserKey();
        helper.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new SwitchTask(2));
        // The current-user request takes no key, so it is attached unconditionally.
        helper.pendingRequest = new CurrentUserRequest();
        helper.cacheTimeoutMs = TimeUnit.DAYS.toMillis(7L);
        return helper;
    }

    public static CachedDataLoader createParticipantHelper(String key)
    {
        CachedDataLoader helper = new CachedDataLoader();
        helper.tag = "participant-helper";
        helper.cacheKey = key;
        // Request type 5 returns the participant object without a detached copy.
        helper.realmHelper = BelsatroRealmHelper.read(new DataTransaction(key, 5));
        if (!StringUtils.isEmpty(key))
            helper.pendingRequest = new FetchParticipantRequest(key);
        return helper;
    }

    /**
     * Reports through the callback in every branch: an immediate error, an immediate success, or a
     * queued login task that receives the callback.
     */
    public static void loginAnonymously(LoginCallback callback)
    {
        UserSession session = AppContext.instance.userSession;
        AppContext.instance.config.getClass();
        // An empty string is the default, so an absent preference and an empty stored value both
        // take the error branch below.
        String altProviderKey = AppContext.instance.preferences.getString("BELSATRO_PROVIDER_KEY", "");
        session.getClass();
        if (TextUtils.isEmpty(altProviderKey))
        {
            session.log("loginProviderAnonymous: altProviderID is empty");
            ProviderError error = new ProviderError();
            error.code = "internal error";
            // Fails with code -1 before any network work is queued.
            callback.onError(-1, error);
        } else
        if (session.isLoggedIn() && UserSession.isAnonymous())
        {
            // An existing anonymous session is reused as is, with no new request.
            callback.onSuccess();
        } else
        {
            if (session.isLoggedIn())
                session.logout();
            RequestQueue queue = RequestQueue.getInstance();
            AnonymousLoginTask task = new AnonymousLoginTask(altProviderKey, callback);
            // The task carries the callback, so the result arrives asynchronously once the shared
            // queue runs it.
            queue.add(task);
        }
    }

}
