/*
 * Routes many unrelated callback interfaces through one class: each instance pairs a target object
 * with an integer tag, and methods that serve several owners switch on the tag to pick a branch
 * and cast the target to the type that branch needs. The branches cover Play Billing purchase
 * updates, Realm reads and writes for articles, contest votes, conversations, images and profiles,
 * the Crashlytics component factory that builds the crash-reporting core, event-store database
 * jobs, sign-in and credential task callbacks, and small UI callbacks. Instances share no state
 * beyond their two final fields. A target whose type does not match the chosen branch fails with
 * ClassCastException, so the tag given to the constructor must suit the target. onPurchasesUpdated
 * creates a second instance, with a Purchase as target, only so that runTransaction can perform
 * the Realm lookup.
 */
package app.callback;

import app.access.ViewCommand;

import analytics.AnalyticsBridge;

import analyticslog.EventLogger;

import appcore.AppInstance;

import auth.CollisionException;
import auth.AuthCredentials;
import auth.SignInResult;

import authimpl.SignInResultImpl;

import app.callbacks.ContentFragment;

import app.billing2.ShopManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import breadcrumbs.AnalyticsProxy;
import breadcrumbs.ProxyListener;
import breadcrumbs.TaskRegistry;

import app.bridge.TaggedCallback;

import component.Container;

import components.DeferredProvider;
import components.InstanceFactory;

import config.ConfigProvider;
import config.DependencyProvider;

import app.contest2.ContestParticipantsFragment;
import app.contest2.ContestVoteView;
import app.contest2.Adapter;
import app.contest2.VoteChangeListener;

import app.api.FetchRequest;

import app.core.AppContext;

import crashlytics.BackendFactoryRegistry;
import crashlytics.BuildIdInfo;
import crashlytics.CollectionGate;
import crashlytics.CoreCallable;
import crashlytics.CrashController;
import crashlytics.CrashCore;
import crashlytics.InstallIdProvider;
import crashlytics.ResourceUtils;
import crashlytics.SessionIdentifier;
import crashlytics.SessionSubscriber;
import crashlytics.TaskRaceContinuation;
import crashlytics.TaskUtils;
import crashlytics.UncaughtHandler;

import credentials.CredentialResponse;
import credentials.CredentialSaver;

import app.image3.DispatchTask;

import email.EmailFragment;
import email.EmailLinkFragment;

import encoding.Encoding;

import enums.Ordinals;

import errors.ErrorHandler;


import eventstore.Engine;
import eventstore.EventStoreCursor;

import files.EventBuilder;

import guard.GuardedWork;

import app.sdk.MultiplexCallback;

import app.image.UpdateImageRequest;
import app.image.UploadImageRequest;

import imagepick.ImagePreviewFragment;

import ime.DoneListener;

import inject.Provider;

import app.insets.ImageTintCompat;
import androidx.core.view.ViewCompat;

import installations.InstallationsApi;

import jobs.PurchaseQueryTask;

import linking.LinkingHandler;

import app.datastore.DataCallback;
import app.datastore.ErrorListener;

import images.ContestImageLoader;

import logs.LogFileStore;

import messaging.IntentLogger;
import messaging.MessageReceiver;
import messaging.TaskHolder;

import app.model.Controller2;
import model.ErrorMessages;
import app.model.EventDropContext;
import app.model.ResourcePool;

import nativecrash.MetadataCallback;
import nativecrash.NativeComponent;
import nativecrash.NativeComponentProvider;

import app.participation.FetchVoteCountsRequest;
import app.participation.RemoveParticipationRequest;

import player.PlayerListener;
import player.PlayerSnapshot;

import app.shop3.ShopSubscriptionFragment;

import profileedit.BirthYearPicker;

import provider.ProviderHandler;

import app.shop.PendingPurchaseCallback;

import remote.RemoteConfigLink;

import remoteconfig.RemoteConfigBridge;

import web.core.ImageLoadListener;
import network.RequestQueue;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import runnables.SessionRunnable;

import scheduling.Controller;
import scheduling.Rescheduler;
import scheduling.Sink;

import sessions.Dependency;
import sessions.SessionTopic;
import sessions.SubscriberRegistry;

import settings.SettingsManager;

import settingsio.SettingsComponent;
import settingsio.SettingsRequest;
import settingsio.SettingsSnapshot;

import smartlock.CredentialLoader;
import smartlock.CredentialRequestHandler;

import snapshot.EventStoreSnapshot;

import spi.SettingsCall;

import startup.StartupCallable;

import state.ResolutionException;
import results.Resource;


import sync.Mutex;

import tasks.TaggedRunnable;

import app.util.StringUtils;

import time.Clock;

import app.util.UriModifier;

import transport.Request;

import trim.TrimStrategy;

import trimimpl.SegmentTrimStrategy;

import ui.BaseActivity;

import uierrors.IdpResult;
import uierrors.UiException;

import app.request.UserProfileRequest;

import util.Checks;

import clients.BaseEmbedWebViewClient;

import widget.FieldFocusListener;
import widget.TrimConfig;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.Purchase;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.db.realm.model.convo.ConvoData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.util.engine.SimpleLinkEngine;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;
import com.belsatro.sdk.util.view.contest.ContestParticipantWidget;
import com.belsatro.studio.splash.SplashActivity;
import com.firebase.ui.auth.KickoffActivity;
import com.google.android.gms.internal.auth_api.zbe;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;

import io.realm.Realm;

import java.io.File;
import java.lang.ref.Reference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared callback implementation; {@code tag} selects which owner's behaviour each callback runs.
 */
public final class CallbackDispatcher
        implements Realm.Transaction, DataCallback, UriModifier,
                   BelsatroRealmHelper.TransactionResultListener, BelsatroRealmHelper.BelsatroTransaction,
                   ImageLoadListener, ActivityResultCallback, OnFailureListener, DoneListener,
                   Observer, Continuation, GuardedWork, OnCompleteListener, InstanceFactory,
                   ErrorListener, b5.k_2, ViewCommand, PurchasesUpdatedListener {
    /**
     * Branch selector for the switching methods. perform instead treats it as the requested sheet
     * state, and invoke passes it on as the event argument; onPurchasesUpdated, onSuccess,
     * runTransaction and then ignore it.
     */
    public final int tag;
    /**
     * Owner the callback acts for. Its required type depends on the method and the tag, and
     * nothing checks it before the cast.
     */
    public final Object target;

    /**
     * Stores both values as given; nothing validates that the target suits the tag.
     */
    public CallbackDispatcher(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    /**
     * Handles Play Billing purchase updates for the ShopManager target and ignores the tag. It
     * reports errors to all listeners, or matches each returned purchase with a known purchase
     * record and passes the pair to handlePurchase.
     */
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        ShopManager shopManager = (ShopManager) this.target;
        shopManager.getClass();
        int responseCode = billingResult.getResponseCode();
        // The log shows the word "null" instead of a count when the billing library passes no
        // list.
        shopManager.log("Purchase Listener Billing result code[%s] debug[%s] purchases[%s]", ShopManager.responseCodeToString(responseCode), billingResult.getDebugMessage(), list != null ? Integer.valueOf(list.size()) : "null");
        // Billing response code 0 (OK) and 7 (item already owned) both continue to the purchase
        // list. For example, code 3 stops here and is reported to every listener with its debug
        // message.
        if (responseCode != 0 && responseCode != 7) {
            shopManager.notifyErrorAll(responseCode, billingResult.getDebugMessage());
            shopManager.warn("No handling for responseCode: %s", Integer.valueOf(responseCode));
        } else if (list == null || list.isEmpty()) {
            // A success code with no purchases is still reported to listeners as an error.
            shopManager.notifyErrorAll(-20, "No purchase could be found");
            shopManager.log("No purchases for purchase listener", new Object[0]);
        } else {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                // Reset for each purchase so a record matched on an earlier pass is never reused
                // for this one.
                BelsatroPurchaseData belsatroPurchaseData = null;
                if (purchase != null) {
                    // Prefer a pending purchase held in memory, then fall back to the stored one.
                    synchronized (shopManager.incompletePurchases) {
                        // The scan holds the incompletePurchases monitor for its whole length, and
                        // the first record that matchesPurchase accepts is used.
                        Iterator pending = shopManager.incompletePurchases.iterator();
                        while (pending.hasNext()) {
                            BelsatroPurchaseData next = (BelsatroPurchaseData) pending.next();
                            if (ShopManager.matchesPurchase(purchase, next)) {
                                belsatroPurchaseData = next;
                                break;
                            }
                        }
                    }
                    if (belsatroPurchaseData == null) {
                        // The Realm read runs runTransaction on a new dispatcher whose target is
                        // this purchase. It yields a detached copy of the stored row whose orderID
                        // equals the purchase's order id, or null when there is none.
                        belsatroPurchaseData = (BelsatroPurchaseData) BelsatroRealmHelper.read(new CallbackDispatcher(purchase, 14)).getData();
                        if (belsatroPurchaseData != null) {
                            shopManager.log("Found purchase for orderID[%s] status[%s]", belsatroPurchaseData.getOrderID(), belsatroPurchaseData.getStatus());
                        }
                    }
                }
                // A purchase is handled only when a record came from memory or storage; otherwise
                // it is logged as unknown and skipped.
                if (belsatroPurchaseData != null) {
                    shopManager.handlePurchase(purchase, belsatroPurchaseData);
                } else {
                    shopManager.warn("unknown purchaseHistory for orderID: %s", purchase.getOrderId());
                }
            }
        }
    }

    /**
     * Reports a failed load to the owner chosen by the tag. Only tags 0 and 4 use the received
     * code, and only tag 4 uses the message. Tag 2 sends a fixed 404 instead, and any tag outside
     * 0 to 7 falls to the purchase callback.
     */
    @Override
    public void onError(int code, String message) {
        int tag = this.tag;
        Object target = this.target;
        switch (tag) {
            case 0: {
                ContentFragment fragment = (ContentFragment) target;
                // The failing code is handed on unchanged so the fragment can decide how to react.
                fragment.checkInternetConnection(code);
                return;
            }
            case 1: {
                SwipeVoteParticipantContainer swipeVoteParticipantContainer = (SwipeVoteParticipantContainer) target;
                // The participant is cleared before refresh so the container redraws without the
                // data that failed to load.
                swipeVoteParticipantContainer.participantData = null;
                swipeVoteParticipantContainer.refresh();
                return;
            }
            case 2: {
                ContentFragment fragment = (ContentFragment) target;
                // The received code is ignored; this owner always sees 404.
                fragment.checkInternetConnection(404);
                return;
            }
            case 3: {
                ShopSubscriptionFragment fragment = (ShopSubscriptionFragment) target;
                fragment.checkConnectionThenLoad();
                return;
            }
            case 4: {
                BelsatroArticleView view = (BelsatroArticleView) target;
                // The article is unbound first, then the view's own listener, when one is set,
                // receives the original code and message.
                view.bindArticle(null);
                ErrorListener errorListener = view.eventListener;
                if (errorListener != null) {
                    errorListener.onError(code, message);
                }
                return;
            }
            case 5: {
                ContestParticipantsFragment fragment = (ContestParticipantsFragment) target;
                fragment.setLoadingParticipants(false);
                return;
            }
            case 6: {
                ContestParticipantWidget widget = (ContestParticipantWidget) target;
                Adapter binder = widget.loader;
                binder.setLoading(false);
                // Duration 0 is Toast.LENGTH_SHORT. Loading is switched off before the toast, and
                // the refresh indicator is stopped only after the binder refreshes.
                Toast.makeText(AppContext.getContext(), R.string.error_try_again, 0).show();
                binder.refresh();
                widget.setRefreshing(false);
                return;
            }
            case 7: {
                ContestVoteView voteView = (ContestVoteView) target;
                // The pending request is cleared before the view refreshes.
                voteView.pendingRequest = null;
                voteView.refresh();
                return;
            }
            default:
                ((PendingPurchaseCallback) target).onPurchaseCompleted(null);
                return;
        }
    }

    /**
     * Tags 0 and 1 hand back the target itself as the component. Every other tag builds the
     * crash-reporting core. That path reads its dependencies from the container, creates
     * CrashCore, loads settings, checks the build id, installs an uncaught-exception handler, may
     * upload an earlier crash, and returns a TaskRegistry wrapping the core. It returns null when
     * the package info cannot be read, and throws when a required build id is missing.
     */
    @Override
    public Object createComponent(Container container) {
        switch (this.tag) {
            case 0:
            case 1:
                return this.target;
            default: {
                CrashlyticsRegistrar registrar = (CrashlyticsRegistrar) this.target;
                int registrarCode = CrashlyticsRegistrar.a;
                registrar.getClass();
                AppInstance app = (AppInstance) container.get(AppInstance.class);
                Provider nativeProvider = container.getProvider(NativeComponent.class);
                Provider analyticsProvider = container.getProvider(AnalyticsBridge.class);
                InstallationsApi installations = (InstallationsApi) container.get(InstallationsApi.class);
                Provider remoteConfigProvider = container.getProvider(RemoteConfigBridge.class);
                // Called before each read of the app instance's context or options.
                app.checkNotDeleted();
                Context context = app.context;
                String packageName = context.getPackageName();
                EventBuilder eventBuilder = new EventBuilder(context, 0);
                CollectionGate collectionGate = new CollectionGate(app);
                InstallIdProvider idProvider = new InstallIdProvider(context, packageName, installations, collectionGate);
                NativeComponentProvider nativeComponentProvider = new NativeComponentProvider(nativeProvider);
                AnalyticsProxy analyticsProxy = new AnalyticsProxy(analyticsProvider);
                // The exception-handler executor is created here and passed into CrashCore.
                ExecutorService exceptionExecutor = Checks.newExecutor("Crashlytics Exception Handler");
                SessionSubscriber sessionSubscriber = new SessionSubscriber(collectionGate, eventBuilder);
                SubscriberRegistry registry = SubscriberRegistry.INSTANCE;
                SessionTopic topic = SessionTopic.CRASHLYTICS;
                SubscriberRegistry sameRegistry = SubscriberRegistry.INSTANCE;
                // The subscriber is registered for the CRASHLYTICS topic only if none is set yet.
                // On that first registration the dependency's mutex is unlocked with null; a later
                // call leaves the first subscriber in place.
                Dependency dependency = SubscriberRegistry.dependencyFor(topic);
                if (dependency.subscriber != null) {
                    topic.toString();
                } else {
                    dependency.subscriber = sessionSubscriber;
                    topic.toString();
                    ((Mutex) dependency.mutex).unlock(null);
                }
                RemoteConfigLink remoteConfigLink = new RemoteConfigLink(remoteConfigProvider, 28);
                ProxyListener breadcrumbListener = new ProxyListener(analyticsProxy);
                ProxyListener analyticsListener = new ProxyListener(analyticsProxy);
                CrashCore core = new CrashCore(app, idProvider, nativeComponentProvider, collectionGate, breadcrumbListener, analyticsListener, eventBuilder, exceptionExecutor, sessionSubscriber, remoteConfigLink);
                app.checkNotDeleted();
                String appId = app.options.applicationId;
                // Looks for the mapping-file id resource first and the older build-id resource
                // second; a result of 0 means neither exists, which leaves buildId null.
                int mappingFileId = ResourceUtils.getResourceId(context, "com.google.firebase.crashlytics.mapping_file_id", "string");
                if (mappingFileId == 0) {
                    mappingFileId = ResourceUtils.getResourceId(context, "com.crashlytics.android.build_id", "string");
                }
                String buildId = mappingFileId != 0 ? context.getResources().getString(mappingFileId) : null;
                ArrayList<BuildIdInfo> buildIdInfos = new ArrayList<>();
                int libsId = ResourceUtils.getResourceId(context, "com.google.firebase.crashlytics.build_ids_lib", "array");
                int archsId = ResourceUtils.getResourceId(context, "com.google.firebase.crashlytics.build_ids_arch", "array");
                int buildIdsId = ResourceUtils.getResourceId(context, "com.google.firebase.crashlytics.build_ids_build_id", "array");
                // Native build ids are used only when all three array resources exist and have
                // equal lengths. Entries are paired by index, so libs[0], archs[0] and buildIds[0]
                // form the first BuildIdInfo. Any mismatch or missing array leaves the list empty.
                if (libsId != 0 && archsId != 0 && buildIdsId != 0) {
                    String[] libs = context.getResources().getStringArray(libsId);
                    String[] archs = context.getResources().getStringArray(archsId);
                    String[] buildIds = context.getResources().getStringArray(buildIdsId);
                    if (libs.length == buildIds.length && archs.length == buildIds.length) {
                        for (int index = 0; index < buildIds.length; index++) {
                            buildIdInfos.add(new BuildIdInfo(libs[index], archs[index], buildIds[index]));
                        }
                    } else {
                        String.format("Lengths did not match: %d %d %d", Integer.valueOf(libs.length),
                                Integer.valueOf(archs.length), Integer.valueOf(buildIds.length));
                    }
                } else {
                    String.format("Could not find resources: %d %d %d", Integer.valueOf(libsId), Integer.valueOf(archsId),
                            Integer.valueOf(buildIdsId));
                }
                for (BuildIdInfo info : buildIdInfos) {
                    String libraryName = info.libraryName;
                }
                Controller2 controller2 = new Controller2(context);
                TaskRegistry result = null;
                android.support.v4.media.d_2 appData;
                try {
                    // If the package cannot be found, the factory returns null and no core is
                    // started.
                    appData = android.support.v4.media.d_2.a(context, idProvider, appId, buildId, buildIdInfos, controller2);
                } catch (PackageManager.NameNotFoundException assetNotFound) {
                    return result;
                }
                ExecutorService startupExecutor = Checks.newExecutor("com.google.firebase.crashlytics.startup");
                DependencyProvider dependencyProvider = new DependencyProvider(15);
                String versionCode = (String) appData.b;
                String versionName = (String) appData.g;
                String installerPackage = idProvider.getInstallerPackageName();
                ConfigProvider delegator = new ConfigProvider(15);
                SettingsComponent settingsJsonTransform = new SettingsComponent(delegator);
                SettingsComponent cachedSettingsIo = new SettingsComponent(eventBuilder);
                Locale locale = Locale.US;
                // The settings endpoint path embeds the application id between a fixed prefix and
                // "/settings".
                String settingsUrl = StringUtils.concat("https://firebase-settings.crashlytics.com/spi/v2/platforms/android/gmp/", appId,
                        "/settings");
                SettingsCall settingsSpiCall = new SettingsCall(settingsUrl, dependencyProvider);
                String manufacturer = Build.MANUFACTURER;
                String idPattern = InstallIdProvider.ID_PATTERN;
                // Characters matching ID_PATTERN are stripped from each build string, and
                // manufacturer and model are joined with "/".
                String deviceModel = StringUtils.concat(manufacturer.replaceAll(idPattern, ""), "/", Build.MODEL.replaceAll(idPattern, ""));
                String osBuildVersion = Build.VERSION.INCREMENTAL.replaceAll(idPattern, "");
                String osDisplayVersion = Build.VERSION.RELEASE.replaceAll(idPattern, "");
                // The same two-step resource lookup as above, repeated to get the first part of
                // the instance id.
                int mappingFileId2 = ResourceUtils.getResourceId(context, "com.google.firebase.crashlytics.mapping_file_id", "string");
                if (mappingFileId2 == 0) {
                    mappingFileId2 = ResourceUtils.getResourceId(context, "com.crashlytics.android.build_id", "string");
                }
                // The instance id is built from up to four parts. Null parts are dropped, the rest
                // lose their hyphens and are lowercased, then sorted and concatenated, so the
                // order of the parts does not matter. For example, "AB-1" and "9z" become "ab1"
                // and "9z", sort to "9z", "ab1", and join as "9zab1" before hashing.
                String[] idParts = {mappingFileId2 != 0 ? context.getResources().getString(mappingFileId2) : null, appId, versionName, versionCode};
                ArrayList<String> normalizedParts = new ArrayList<>();
                for (int index = 0; index < 4; index++) {
                    String part = idParts[index];
                    if (part != null) {
                        normalizedParts.add(part.replace("-", "").toLowerCase(Locale.US));
                    }
                }
                Collections.sort(normalizedParts);
                StringBuilder builder = new StringBuilder();
                for (String part : normalizedParts) {
                    builder.append(part);
                }
                String joinedParts = builder.toString();
                String instanceId;
                // A SHA-1 hex digest of the joined parts becomes the id; when every part is null
                // the id is null instead.
                if (joinedParts.length() > 0) {
                    byte[] bytes = joinedParts.getBytes();
                    instanceId = "";
                    try {
                        MessageDigest digest = MessageDigest.getInstance("SHA-1");
                        digest.update(bytes);
                        instanceId = ResourceUtils.toHex(digest.digest());
                    } catch (NoSuchAlgorithmException noAlgorithm) {
                        // Falls back to the empty id.
                    }
                } else {
                    instanceId = null;
                }
                // Chooses one of two install-source values, depending on whether an installer
                // package name is known.
                int installSource = Ordinals.ordinal(installerPackage != null ? 4 : 1);
                SettingsRequest settingsRequest = new SettingsRequest(appId, deviceModel, osBuildVersion, osDisplayVersion, idProvider, instanceId, versionName, versionCode, installSource);
                // The manager is filled field by field. settings starts with the defaults from
                // ConfigProvider, and settingsTask holds a completion source that the branches
                // below may complete.
                SettingsManager settingsManager = new SettingsManager();
                settingsManager.settings = new AtomicReference<>();
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
                settingsManager.settingsTask = new AtomicReference<>(taskCompletionSource);
                settingsManager.context = context;
                settingsManager.request = settingsRequest;
                settingsManager.clock = delegator;
                settingsManager.settingsParser = settingsJsonTransform;
                settingsManager.cacheStore = cachedSettingsIo;
                settingsManager.settingsCall = settingsSpiCall;
                settingsManager.collectionGate = collectionGate;
                ((AtomicReference) settingsManager.settings).set(ConfigProvider.defaultSettings(delegator));
                SettingsSnapshot cachedSettings;
                Task settingsLoad;
                // Cached settings are used at once only when the stored
                // existing_instance_identifier preference equals the freshly computed instanceId
                // and loadCached(1) returns a value. Then both the settings and the pending task
                // are filled and no fetch is started.
                if (((Context) settingsManager.context).getSharedPreferences("com.google.firebase.crashlytics", 0)
                        .getString("existing_instance_identifier", "").equals(((SettingsRequest) settingsManager.request).instanceId)
                        && (cachedSettings = settingsManager.loadCached(1)) != null) {
                    ((AtomicReference) settingsManager.settings).set(cachedSettings);
                    ((TaskCompletionSource) ((AtomicReference) settingsManager.settingsTask).get()).trySetResult(cachedSettings);
                    settingsLoad = Tasks.forResult(null);
                } else {
                    // Otherwise any settings loadCached(3) returns are applied for the time being,
                    // and a fresh fetch is chained below.
                    SettingsSnapshot fallbackSettings = settingsManager.loadCached(3);
                    if (fallbackSettings != null) {
                        ((AtomicReference) settingsManager.settings).set(fallbackSettings);
                        ((TaskCompletionSource) ((AtomicReference) settingsManager.settingsTask).get()).trySetResult(fallbackSettings);
                    }
                    CollectionGate gate = (CollectionGate) settingsManager.collectionGate;
                    // The automatic task is read while holding gate.lock; the explicit task is
                    // read without it.
                    Task explicitTask = gate.explicitSource.getTask();
                    Task automaticTask;
                    synchronized (gate.lock) {
                        automaticTask = gate.automaticSource.getTask();
                    }
                    ExecutorService directExecutor = TaskUtils.EXECUTOR;
                    TaskCompletionSource raceSource = new TaskCompletionSource<>();
                    // Both gate tasks feed the same raceSource through one TaskRaceContinuation,
                    // and the settings fetch runs on startupExecutor once that source's task
                    // succeeds.
                    TaskRaceContinuation race = new TaskRaceContinuation(0, raceSource);
                    explicitTask.continueWith(startupExecutor, race);
                    automaticTask.continueWith(startupExecutor, race);
                    settingsLoad = raceSource.getTask().onSuccessTask(startupExecutor, new SettingsComponent(settingsManager));
                }
                // Both branches end in the same ConfigProvider continuation on the startup
                // executor.
                settingsLoad.continueWith(startupExecutor, new ConfigProvider(14));
                EventDropContext eventDropContext = core.worker;
                EventBuilder fileStore = core.fileStore;
                Context coreContext = core.context;
                boolean requireBuildId;
                // A bool resource decides RequireBuildId first, then a string resource parsed with
                // Boolean.parseBoolean. Any missing context, resources or resource defaults to
                // true. A string of "false" or "no" both give false, because only "true" in any
                // case parses as true.
                if (coreContext != null) {
                    Resources resources = coreContext.getResources();
                    if (resources != null) {
                        int boolId = ResourceUtils.getResourceId(coreContext, "com.crashlytics.RequireBuildId", "bool");
                        if (boolId > 0) {
                            requireBuildId = resources.getBoolean(boolId);
                        } else {
                            int stringId = ResourceUtils.getResourceId(coreContext, "com.crashlytics.RequireBuildId", "string");
                            if (stringId <= 0) {
                                requireBuildId = true;
                            } else {
                                requireBuildId = Boolean.parseBoolean(coreContext.getString(stringId));
                            }
                        }
                    } else {
                        requireBuildId = true;
                    }
                } else {
                    requireBuildId = true;
                }
                String appBuildId = (String) appData.c;
                // With the requirement on, an empty or null build id stops startup with
                // IllegalStateException.
                if (requireBuildId && TextUtils.isEmpty(appBuildId)) {
                    throw new IllegalStateException("The Crashlytics build ID is missing. This occurs when the Crashlytics Gradle plugin is missing from your app's build configuration. Please review the Firebase Crashlytics onboarding instructions at https://firebase.google.com/docs/crashlytics/get-started?platform=android#add-plugin");
                }
                new SessionIdentifier(core.idProvider);
                String sessionId = SessionIdentifier.current;
                boolean finished;
                try {
                    // Both markers are named files inside the core's file store.
                    core.crashMarker = new BackendFactoryRegistry(26, "crash_marker", fileStore);
                    core.initMarker = new BackendFactoryRegistry(26, "initialization_marker", fileStore);
                    Container metadata = new Container(sessionId, fileStore, eventDropContext);
                    LogFileStore logFileStore = new LogFileStore(fileStore);
                    // Log trimming uses one segment strategy plus a fallback, with a maximum size
                    // of 1024.
                    TrimStrategy[] strategies = new TrimStrategy[]{new SegmentTrimStrategy(10, 5, 0)};
                    TrimConfig trimConfig = new TrimConfig();
                    trimConfig.maxSize = 1024;
                    trimConfig.strategies = strategies;
                    trimConfig.fallbackStrategy = new SegmentTrimStrategy(1024, 4, 0);
                    RemoteConfigLink remoteConfig = core.remoteConfig;
                    remoteConfig.getClass();
                    MetadataCallback metadataCallback = new MetadataCallback(metadata);
                    Provider remoteProvider = (Provider) remoteConfig.provider;
                    // The metadata callback is registered to run once the remote-config provider
                    // becomes available.
                    MultiplexCallback multiplexCallback = new MultiplexCallback(metadataCallback, 18);
                    ((DeferredProvider) remoteProvider).whenAvailable(multiplexCallback);
                    EventBuilder reportBuilder = EventBuilder.create(core.context, core.idProvider, core.fileStore, appData, logFileStore, metadata, trimConfig, settingsManager, core.nativeProvider, core.sessionSubscriber);
                    Context context3 = core.context;
                    EventDropContext worker = core.worker;
                    InstallIdProvider installIdProvider = core.idProvider;
                    CollectionGate coreGate = core.collectionGate;
                    EventBuilder coreFileStore = core.fileStore;
                    BackendFactoryRegistry crashMarker = core.crashMarker;
                    NativeComponent nativeComponent = core.nativeComponent;
                    EventLogger analyticsLogger = core.analyticsLogger;
                    SessionSubscriber coreSubscriber = core.sessionSubscriber;
                    core.controller = new CrashController(context3, worker, installIdProvider, coreGate, coreFileStore, crashMarker, appData, metadata, logFileStore, reportBuilder, nativeComponent, analyticsLogger, coreSubscriber);
                    BackendFactoryRegistry initMarker = core.initMarker;
                    EventBuilder markerStore = (EventBuilder) initMarker.store;
                    String markerName = (String) initMarker.name;
                    markerStore.getClass();
                    File markerDirectory = (File) markerStore.directory;
                    // Whether the initialization marker file exists is read before the
                    // controller's work starts; it later decides whether an earlier crash is
                    // uploaded now.
                    boolean exists = new File(markerDirectory, markerName).exists();
                    // The callable runs on the core's worker, and this thread waits for it. Its
                    // Boolean answer is checked but not kept.
                    Task previousCrashTask = eventDropContext.submit(new CoreCallable(core, 1));
                    try {
                        Boolean previousCrash = (Boolean) TaskUtils.await(previousCrashTask);
                        Boolean.TRUE.equals(previousCrash);
                    } catch (Exception awaitFailed) {
                        // The answer is only awaited, not needed here.
                    }
                    CrashController exceptionHandler = core.controller;
                    // The current default handler is captured so the new UncaughtHandler can be
                    // built with it.
                    Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                    exceptionHandler.getClass();
                    SessionRunnable sessionRunnable = new SessionRunnable(5, exceptionHandler, sessionId);
                    exceptionHandler.worker.submit(sessionRunnable);
                    TaskRegistry crashListener = new TaskRegistry(exceptionHandler, 25);
                    NativeComponent handlerComponent = exceptionHandler.nativeComponent;
                    // The new handler becomes the process-wide default and is also kept on the
                    // controller.
                    Thread.setDefaultUncaughtExceptionHandler(exceptionHandler.uncaughtHandler = new UncaughtHandler(crashListener, settingsManager,
                            defaultHandler, handlerComponent));
                    // Passed to StartupCallable below. It turns false when an upload was attempted
                    // or when setup threw.
                    finished = true;
                    if (exists) {
                        boolean connected = true;
                        // A check result of 0 is PackageManager.PERMISSION_GRANTED. Without that
                        // permission the device is assumed to be connected.
                        if (coreContext.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0) {
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) coreContext.getSystemService("connectivity")).getActiveNetworkInfo();
                            connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                        }
                        if (connected) {
                            // Send the previous crash right away, waiting at most three seconds.
                            TaggedRunnable crashUpload = new TaggedRunnable(14, core, settingsManager);
                            Future<?> future = core.executor.submit(crashUpload);
                            try {
                                future.get(3L, TimeUnit.SECONDS);
                            } catch (InterruptedException | ExecutionException | TimeoutException waitFailed) {
                                // Startup goes on without the upload.
                            }
                            // Set to false after the attempt whether the upload finished, failed
                            // or timed out.
                            finished = false;
                        }
                    }
                } catch (Exception ex) {
                    // Any failure during setup leaves the core without a controller.
                    core.controller = null;
                    finished = false;
                }
                // Tasks.call hands the rest of startup to the executor and does not wait for it.
                Tasks.call(startupExecutor, new StartupCallable(1, core, settingsManager, finished));
                result = new TaskRegistry(core, 0);
                return result;
            }
        }
    }

    /**
     * Acts on the SideSheetBehavior target, with the tag as the requested state. States 1 and 2
     * are rejected, naming STATE_DRAGGING or STATE_SETTLING in the message.
     */
    @Override
    public boolean perform(View view) {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
        sideSheetBehavior.getClass();
        int state = this.tag;
        if (state == 1 || state == 2) {
            throw new IllegalArgumentException(StringUtils.concat("STATE_", state == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
        }
        Reference viewRef = sideSheetBehavior.p;
        // When the sheet view is still reachable, the state change goes through a
        // FieldFocusListener. It is posted to the view when the parent has a layout pending and
        // the view is already laid out, and it runs at once in every other case.
        if (viewRef != null && viewRef.get() != null) {
            View sheetView = (View) sideSheetBehavior.p.get();
            FieldFocusListener listener = new FieldFocusListener(sideSheetBehavior, state, 4);
            ViewParent parent = sheetView.getParent();
            if (parent != null && parent.isLayoutRequested()) {
                WeakHashMap views = ImageTintCompat.viewMap;
                if (ViewCompat.isLaidOut(sheetView)) {
                    sheetView.post(listener);
                    return true;
                }
            }
            listener.run();
        } else {
            // With no view available, the state is passed straight to the behaviour's s method.
            sideSheetBehavior.s(state);
        }
        // Returns true on every path that does not throw.
        return true;
    }

    /**
     * Runs an event-store job chosen by the tag and returns its result. Only tags 26 and 28 return
     * a value.
     */
    @Override
    public Object computeResult() {
        int tag = this.tag;
        Object target = this.target;
        switch (tag) {
            case 26: {
                Engine engine = (Engine) target;
                // The cutoff is the clock's current time minus cleanupAge. For example, a time of
                // 10000 with an age of 3000 gives 7000, which is passed to the task run inside a
                // transaction; its Integer result is returned.
                long cutoff = ((Clock) engine.clock).now() - engine.config.cleanupAge;
                return (Integer) engine.inTransaction(new PurchaseQueryTask(engine, 3, cutoff));
            }
            case 27: {
                Controller controller = (Controller) target;
                Engine engine = (Engine) controller.store;
                // Runs an EventStoreCursor job in a transaction on the controller's store and
                // returns null.
                engine.inTransaction(new EventStoreCursor(engine, 0));
                return null;
            }
            case 28: {
                Engine engine = (Engine) target;
                int snapshotId = EventStoreSnapshot.ID;
                EventDropContext eventDropContext = new EventDropContext(6);
                HashMap hashMap = new HashMap<>();
                SQLiteDatabase db = engine.getDatabase();
                // The read runs inside an explicit transaction. endTransaction in the finally
                // block commits only if setTransactionSuccessful was reached, so a failing query
                // rolls back and its exception propagates.
                db.beginTransaction();
                EventStoreSnapshot snapshot;
                try {
                    Encoding encoding = Engine.DEFAULT_ENCODING;
                    // Each row of log_event_dropped is gathered through the tagged callback into
                    // hashMap and eventDropContext, producing the returned snapshot.
                    snapshot = (EventStoreSnapshot) Engine.tryWithCursor(db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            new String[0]), new TaggedCallback(engine, hashMap, eventDropContext, 21));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return snapshot;
            }
            default: {
                Rescheduler rescheduler = (Rescheduler) target;
                Engine engine = (Engine) rescheduler.store;
                engine.getClass();
                // Every request returned by the transaction is handed back to the sink to be
                // scheduled, with the arguments 1 and false.
                for (Request request : (Iterable<Request>) engine.inTransaction(new ErrorHandler(6))) {
                    ((Sink) rescheduler.sink).schedule(request, 1, false);
                }
                return null;
            }
        }
    }

    /**
     * Realm write chosen by the tag. It runs inside a transaction opened by the caller, so a throw
     * here aborts the whole write.
     */
    @Override
    public void execute(Realm realm) {
        int tag = this.tag;
        Object target = this.target;
        switch (tag) {
            case 0:
                // Inserts the article, or overwrites the row with the same primary key.
                realm.copyToRealmOrUpdate((BelsatroArticleData) target);
                return;
            case 1: {
                RemoveParticipationRequest request = (RemoveParticipationRequest) target;
                request.getClass();
                // Deletes the participant whose key equals the request's participation id; a
                // missing row is not an error.
                BelsatroParticipantData belsatroParticipantData = (BelsatroParticipantData) realm.where(BelsatroParticipantData.class).equalTo("key", request.participationId).findFirst();
                if (belsatroParticipantData != null) {
                    belsatroParticipantData.deleteFromRealm();
                }
                return;
            }
            case 2: {
                FetchVoteCountsRequest request = (FetchVoteCountsRequest) target;
                request.getClass();
                String contestKey = request.contestKey;
                // Existing vote rows for the contest are first loaded into unknownCounts, keyed by
                // row key, so the updates below modify stored rows rather than replacing them.
                Iterator it = realm.where(VoteCountData.class).equalTo("contestKey", contestKey).findAll().iterator();
                HashMap counts = request.unknownCounts;
                while (it.hasNext()) {
                    VoteCountData storedCount = (VoteCountData) it.next();
                    counts.put(storedCount.getKey(), storedCount);
                }
                HashMap totals = request.countsByParticipant;
                // For each participant with a total, the stored row or a new one is updated.
                // Totals and unique-voter counts are set only when present. For example, a stored
                // total of 3 and a request total of 5 leave the row at 5, with its unique count
                // unchanged if the request has none.
                for (String participantKey : (Set<String>) totals.keySet()) {
                    VoteCountData voteCount = (VoteCountData) counts.get(participantKey);
                    if (voteCount == null) {
                        voteCount = VoteCountData.create(participantKey, contestKey);
                    }
                    Long total = (Long) totals.get(participantKey);
                    if (total != null) {
                        voteCount.setTotalVoteCount(total.longValue());
                    }
                    Long uniqueVoters = (Long) request.uniqueVotersByParticipant.get(participantKey);
                    if (uniqueVoters != null) {
                        voteCount.setUniqueVoterCount(uniqueVoters.longValue());
                    }
                    voteCount.setInternalUpdateTime(new Date());
                    request.log("participant[%s] votes: %d", participantKey, voteCount.getTotalVoteCount());
                    counts.put(participantKey, voteCount);
                }
                // The contest-wide row uses the contest key as its own key.
                VoteCountData contestCount = (VoteCountData) counts.get(contestKey);
                if (contestCount == null) {
                    contestCount = VoteCountData.create(contestKey, contestKey);
                }
                contestCount.setInternalUpdateTime(new Date());
                contestCount.setTotalVoteCount(request.totalCount);
                long uniqueVoterCount = request.uniqueVoterCount;
                // A unique-voter count of zero or less leaves the stored value unchanged, while
                // the total is always overwritten.
                if (uniqueVoterCount > 0L) {
                    contestCount.setUniqueVoterCount(uniqueVoterCount);
                }
                realm.copyToRealmOrUpdate(contestCount);
                // Writes every row in the map, including stored rows no participant touched.
                realm.copyToRealmOrUpdate(counts.values());
                return;
            }
            case 3: {
                FetchRequest request = (FetchRequest) target;
                request.getClass();
                // Removes the channel whose key matches; nothing happens if it is absent.
                ConvoChannelData convoChannelData = (ConvoChannelData) realm.where(ConvoChannelData.class).equalTo("key", request.channelKey).findFirst();
                if (convoChannelData != null) {
                    convoChannelData.deleteFromRealm();
                }
                return;
            }
            case 4: {
                ConvoData convoData = (ConvoData) target;
                // Inserts or replaces the conversation row by primary key.
                realm.copyToRealmOrUpdate(convoData);
                return;
            }
            case 5: {
                ConvoChannelData channelData = (ConvoChannelData) target;
                // Inserts or replaces the channel row by primary key.
                realm.copyToRealmOrUpdate(channelData);
                return;
            }
            case 6: {
                UpdateImageRequest request = (UpdateImageRequest) target;
                BelsatroImageData image = BelsatroImageData.getImage(realm, request.imageId);
                // A missing image means nothing is written. As on the server, an empty value keeps the old one.
                if (image != null) {
                    if (!StringUtils.isEmpty(request.title)) {
                        image.setTitle(request.title);
                    }
                    if (!StringUtils.isEmpty(request.text)) {
                        image.setDescription(request.text);
                    }
                    realm.copyToRealmOrUpdate(image);
                }
                return;
            }
            default: {
                // Builds a fresh profile from JSON. The key also serves as the name, and
                // is_anonymous defaults to true when absent. org.json's optString gives an empty
                // string for a missing key. The profile is saved to Realm first, then to the user
                // session.
                JSONObject profileJson = (JSONObject) target;
                BelsatroMyProfile profile = new BelsatroMyProfile();
                profile.setInternalUpdateTime(new Date());
                String key = profileJson.optString("key");
                profile.setKey(key);
                profile.setName(key);
                profile.setAnonymous(profileJson.optBoolean("is_anonymous", true));
                realm.copyToRealmOrUpdate(profile);
                AppContext.instance.userSession.saveProfile(profile);
                return;
            }
        }
    }

    /**
     * Handles the consent screen's result for the SplashActivity target. Code -1 is
     * Activity.RESULT_OK, which runs the pending task; any other code cancels it with
     * interruption. Startup continues in every case, even when no task is pending.
     */
    @Override
    public void onActivityResult(Object obj) {
        SplashActivity splashActivity = (SplashActivity) this.target;
        ActivityResult resultData = (ActivityResult) obj;
        int splashId = SplashActivity.ID;
        splashActivity.getClass();
        int resultCode = resultData.getResultCode();
        splashActivity.log("onConsentResultListener: %s", Integer.valueOf(resultCode));
        FutureTask futureTask = splashActivity.pendingTask;
        if (futureTask != null) {
            if (resultCode == -1) {
                futureTask.run();
            } else {
                futureTask.cancel(true);
            }
        }
        splashActivity.continueStartup();
    }

    /**
     * Submits the email form when the keyboard's done action fires.
     */
    @Override
    public void onAction() {
        EmailFragment fragment = (EmailFragment) this.target;
        int fragmentId = EmailFragment.ID;
        fragment.submit();
    }

    /**
     * Maps a style to its text size through the engine held as target.
     */
    @Override
    public Object modify(Object obj) {
        return ((StyleUtilEngine) this.target).textSizeOf((BelsatroStyle) obj);
    }

    /**
     * The target is the snapshot to deliver, and the tag goes along as the event argument; each
     * listener passed in receives the same pair.
     */
    @Override
    public void invoke(Object obj) {
        ((PlayerListener) obj).onEvent((PlayerSnapshot) this.target, this.tag);
    }

    /**
     * Applies loaded data to the owner chosen by the tag. Any tag other than 8 and 10 treats the
     * target as the web-view client.
     */
    @Override
    public void onDataLoaded(Object obj) {
        switch (this.tag) {
            case 8:
                SimpleLinkEngine.applyAppData((SimpleLinkEngine) this.target, (BelsatroAppData) obj);
                return;
            case 10: {
                VoteChangeListener listener = (VoteChangeListener) this.target;
                List list = (List) obj;
                listener.getClass();
                // The list is handed to the listener through ResourcePool.post rather than by a
                // direct call here.
                ResourcePool.post(new DispatchTask(13, listener, list));
                return;
            }
            default: {
                BaseEmbedWebViewClient baseEmbedWebViewClient = (BaseEmbedWebViewClient) this.target;
                BelsatroAppData belsatroAppData = (BelsatroAppData) obj;
                baseEmbedWebViewClient.getClass();
                // Null app data, missing custom data or a missing web_wl array leave the whitelist
                // as it is. Otherwise each entry is added as a string through optString.
                if (belsatroAppData != null) {
                    JSONObject customData = belsatroAppData.getCustomData();
                    if (customData != null) {
                        JSONArray whitelist = customData.optJSONArray("web_wl");
                        if (whitelist != null) {
                            for (int index = 0; index < whitelist.length(); index++) {
                                String entry = whitelist.optString(index);
                                baseEmbedWebViewClient.whitelist.add(entry);
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onChanged(Object obj) {
        EmailLinkFragment fragment = (EmailLinkFragment) this.target;
        Resource resource = (Resource) obj;
        int fragmentId = EmailLinkFragment.ID;
        fragment.getClass();
        // Only a resource with status 2 empties the input field; other statuses leave it
        // untouched.
        if (resource.status == 2) {
            fragment.inputView.setText("");
        }
    }

    /**
     * Handles a finished Play services task for the owner chosen by the tag.
     */
    @Override
    public void onComplete(Task task) {
        switch (this.tag) {
            case 0: {
                CredentialLoader loader = (CredentialLoader) this.target;
                loader.getClass();
                try {
                    // getResult with ApiException.class rethrows a failure as that type. The
                    // resolvable subclass is caught first, so only non-resolvable errors reach the
                    // second catch.
                    loader.onCredentialLoaded(((zbe) ((CredentialResponse) ((Task<?>) task).getResult(com.google.android.gms.common.api.ApiException.class)).result)
                            .getCredential());
                } catch (com.google.android.gms.common.api.ResolvableApiException e) {
                    // Status code 6 is the Play services code for "resolution required". Its
                    // resolution is wrapped in a ResolutionException so the UI can launch it; any
                    // other status falls back to normal sign-in.
                    if (e.getStatusCode() == 6) {
                        loader.setResult(Resource.failure(new ResolutionException(101, e.getStatus().getResolution())));
                    } else {
                        loader.startSignIn();
                    }
                } catch (com.google.android.gms.common.api.ApiException e2) {
                    loader.startSignIn();
                }
                return;
            }
            case 1: {
                CredentialSaver saver = (CredentialSaver) this.target;
                saver.getClass();
                // On success the saver reports the response it already holds. A resolvable failure
                // gets a ResolutionException carrying its resolution, and any other failure
                // becomes a UiException.
                if (task.isSuccessful()) {
                    saver.setResult(Resource.success(saver.response));
                } else if (task.getException() instanceof com.google.android.gms.common.api.ResolvableApiException) {
                    com.google.android.gms.common.api.ApiException exception = (com.google.android.gms.common.api.ResolvableApiException) task.getException();
                    saver.setResult(Resource.failure(new ResolutionException(100, exception.getStatus().getResolution())));
                } else {
                    Objects.toString(task.getException());
                    saver.setResult(Resource.failure(new UiException(0, "Error when saving credential.", task.getException())));
                }
                return;
            }
            case 2:
                IntentLogger.log((Intent) this.target);
                return;
            case 3: {
                TaskHolder holder = (TaskHolder) this.target;
                int receiverId = MessageReceiver.ID;
                // Completes the holder's task with null; trySetResult does nothing if it is
                // already complete.
                holder.completion.trySetResult(null);
                return;
            }
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }

    /**
     * Turns a task failure into an error result for the owner chosen by the tag.
     */
    @Override
    public void onFailure(Exception exc) {
        int tag = this.tag;
        Object obj = this.target;

        switch (tag) {
            case 18: {
                BaseActivity activity = (KickoffActivity) obj;
                int kickoffCode = KickoffActivity.V;
                activity.getClass();
                // The activity finishes with an error intent carrying a UiException with code 2
                // and result code 0, which is Activity.RESULT_CANCELED.
                activity.finishWith(IdpResult.toIntent(new UiException(2, ErrorMessages.messageFor(2), exc)), 0);
                return;
            }
            case 19:
                ((CredentialRequestHandler) obj).setResult(Resource.failure(exc));
                return;
            case 23:
                ((LinkingHandler) obj).setResult(Resource.failure(exc));
                return;
            default: {
                ProviderHandler handler = (ProviderHandler) obj;
                handler.getClass();
                // A CollisionException goes down the merge path with its updated credential; every
                // other failure becomes a failure resource.
                if (exc instanceof CollisionException) {
                    handler.handleMergeFailure(((CollisionException) exc).updatedCredential);
                } else {
                    handler.setResult(Resource.failure(exc));
                }
                return;
            }
        }
    }

    /**
     * Once the image upload succeeds, a profile request for that upload id is queued.
     */
    @Override
    public void onSuccess() {
        String uploadId = ((UploadImageRequest) this.target).uploadId;
        AppContext.instance.userSession.getClass();
        RequestQueue.getInstance().add(new UserProfileRequest(uploadId));
    }

    /**
     * Receives a Realm read result on behalf of the owner chosen by the tag. A null result leaves
     * each owner unchanged.
     */
    @Override
    public void onTransactionResult(Object obj) {
        switch (this.tag) {
            case 11: {
                BirthYearPicker picker = (BirthYearPicker) this.target;
                BelsatroMyProfile belsatroMyProfile = (BelsatroMyProfile) obj;
                picker.getClass();
                // The calendar is set only when the profile and its birth year are both present.
                if (belsatroMyProfile != null && belsatroMyProfile.getYearOfBirth() != null) {
                    picker.calendar.setTime(belsatroMyProfile.getYearOfBirth());
                    return;
                }
                return;
            }
            default: {
                ImagePreviewFragment fragment = (ImagePreviewFragment) this.target;
                BelsatroImageData belsatroImageData = (BelsatroImageData) obj;
                int fragmentId = ImagePreviewFragment.ID;
                fragment.getClass();
                if (belsatroImageData != null) {
                    // A found image is loaded into the view, which is made visible while the
                    // placeholder is hidden; with null, the placeholder stays.
                    ContestImageLoader.load(belsatroImageData).into(fragment.imageView);
                    fragment.imageView.setVisibility(View.VISIBLE);
                    fragment.placeholderView.setVisibility(View.GONE);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Looks up the stored purchase row by the target purchase's order id. copyFromRealm returns an
     * unmanaged copy, so the result can still be used after the Realm instance closes.
     */
    @Override
    public Object runTransaction(Realm realm) {
        Purchase purchase = (Purchase) this.target;
        BelsatroPurchaseData belsatroPurchaseData = (BelsatroPurchaseData) realm.where(BelsatroPurchaseData.class).equalTo("orderID", purchase.getOrderId()).findFirst();
        if (belsatroPurchaseData != null) {
            return (BelsatroPurchaseData) realm.copyFromRealm(belsatroPurchaseData);
        }
        return null;
    }

    @Override
    public Object then(Task task) {
        AuthCredentials credential = (AuthCredentials) this.target;
        // A successful sign-in links the target credential to the signed-in user and returns the
        // task from link. A failed task is returned as it is, so its failure passes down the
        // chain.
        if (task.isSuccessful()) {
            return ((SignInResultImpl) (SignInResult) task.getResult()).user.link(credential);
        }
        return task;
    }
}
