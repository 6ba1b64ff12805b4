/*
 * A single int kind, fixed at construction, chooses what each callback method does; methods that
 * never read kind act the same for every instance. runTransaction reads or copies data out of a
 * realm, and the matching onTransactionResult branches take values of the same shape. Default
 * returns app data, which the default branch consumes. Kind 10 returns a list of time slots, the
 * type kind 11 schedules from. Kind 12 returns a Boolean, the type kind 13 tests. The other
 * methods rebuild media objects from Bundles, pick style fields, load extractor constructors
 * reflectively, or only log.
 */
package R;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import M4.P_2;

import android.net.Uri;
import android.os.Bundle;

import b5.k_2;
import b5.l_2;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppConfig;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.db.realm.model.favourite.BelsatroFavouriteData;
import com.belsatro.sdk.db.realm.model.feed.TopicData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.PurchaseSubscriptionData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.InitHelper;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.belsatro.studio.splash.SplashActivity;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import j4.G0_2;
import j4.K0_2;
import j4.L0_2;
import j4.N0_2;
import j4.O0_2;
import j4.O_2;
import j4.Q0_2;
import j4.X_2;
import j4.d0_2;
import j4.g_2;
import j4.s0_2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import o4.q_2;

import p4.i_2;
import p4.j_2;
import p4.o_2;

import providers.SettingsProvider;
import app.request.ConfirmCallback;
import app.parser.RawResponseParser;
import app.core.AppContext;
import core.TopicResultHandler;
import app.core.UserSession;
import app.datastore.CompleteListener;
import app.datastore.DataCallback;
import app.datastore.DataHelpers;
import app.datastore.DataTransaction;
import app.db.RealmLookup;
import app.util.UriModifier;
import app.log.Logger2;
import app.log.TaggedLogger;
import notification.ConventionNotifications;
import app.request.ConsentSync;
import app.util.StringUtils;

// One class serving many callback roles; the behaviour of each callback is picked by kind.
public final class SwitchTask implements r.a_2, BelsatroRealmHelper.BelsatroTransaction, DataCallback, CompleteListener, androidx.activity.result.ActivityResultCallback,
        BelsatroRealmHelper.TransactionResultListener, ConfirmCallback, Realm.Transaction, UriModifier, BelsatroRealmHelper.OnAfterTransactionListener, g_2, l_2,
        b5.d_2, q_2, i_2, o_2, H4.g_2, k_2 {
    
    
    /**
     * Any int is accepted; a value that no case in a method names falls to that method's default
     * branch.
     */
    public     SwitchTask(int i){
        this.kind = i;
    }
    
    public SwitchTask(
            k4.b_2 source,
            String name,
            long start,
            long end,
            int i){
        this.kind = i;
    }
    
    @Override
    public void a() {
        
    }
    
    /**
     * Every kind takes the same branch. The argument must be a BelsatroMyVotes, or the cast throws
     * ClassCastException.
     */
    @Override
    public Object apply(Object t) {
        switch (kind) {
            default:
            case 0:
                return ((BelsatroMyVotes) t).getPaidCount();
        }
    }
    
    /**
     * Behaves the same for every kind; an argument that is not an o4.o_2 throws
     * ClassCastException.
     */
    @Override
    public void b(Object o) {
        ((o4.o_2)o).a();
    }
    
    @Override
    public void onConfirm(boolean b) {
        // Only logs the flag; nothing is stored or forwarded.
        Logger2.verbose("C-ConsentSettings", "updateUserConsent(): %s", b);
    }
    
    @Override
    public boolean d(int version, int id0, int id1, int id2, int type) {
        // True only for two exact id triples, either 67,79,77 or 77,76,76. For each triple,
        // version 2 accepts any type. For example, 67,79,77 with version 1 needs type 77, while
        // with version 2 type 5 also passes.
        return  (id0 == 67 && id1 == 79 && id2 == 77 && (type == 77 || version == 2)) || (id0 == 77 && id1 == 76 && id2 == 76 && (type == 84 || version == 2));
    }
    
    @Override
    public void e(Object o, b5.h_2 flags) {
        k4.c_2 listener = (k4.c_2) o;
    }
    
    @Override
    public void execute(Realm realm) {
        // Kind 15 deletes every BelsatroMyProfile row in the transaction. All other kinds leave
        // the realm untouched.
        switch (kind) {
            case 15:
                realm.delete(BelsatroMyProfile.class);
                return;
            default:
                return;
        }
    }
    
    @Override
    public void onActivityResult(Object o) {
        // A non-Boolean result throws ClassCastException, and a null result makes the getClass
        // call below throw NullPointerException.
        Boolean bool = (Boolean) o;
        Logger2.verbose("C-NPHelper", "Permission result: %s", bool);
        bool.getClass();
    }
    
    @Override
    public void onComplete() {
        Logger2.verbose("MyProfileFConnection", "Forced myProfile load started");
    }
    
    @Override
    public Object modify(Object object) {
        // Kinds 18 to 23 each pick one style property. Every other kind, 0 included, returns the
        // icon tint. Although default is listed before case 19, Java still matches 19 to 23 to
        // their own cases. A non-style argument throws ClassCastException.
        switch (kind) {
            case 18:
                return StyleUtilEngine.fontKeyOf((BelsatroStyle) object);
            default:
                return StyleUtilEngine.iconTintOf((BelsatroStyle) object);
            case 19:
                return StyleUtilEngine.paddingOf((BelsatroStyle) object);
            case 20:
                return StyleUtilEngine.backgroundColorOf((BelsatroStyle) object);
            case 21:
                return StyleUtilEngine.modifierOf((BelsatroStyle) object);
            case 22:
                return StyleUtilEngine.cornerRadiiOf((BelsatroStyle) object);
            case 23:
                return StyleUtilEngine.marginOf((BelsatroStyle) object);
        }
    }
    
    @Override
    public j4.h_2 i(Bundle bundle) {
        // Rebuilds one object from a Bundle using the key constants of the target class, so the
        // bundle must have been written with those keys. Kind 4 dispatches on a stored type. Kinds
        // 5, 6, 8, 9 and 11 each decode one class. Every other kind builds an l4.g_2 from five
        // ints.
        switch (kind) {
            case 4:
                int ratingType;
                G0_2 rating;
                // Types 0 to 3 each hand the whole bundle to one decoder. A missing key reads as
                // -1 and, like any other unlisted value, throws IllegalArgumentException.
                ratingType = bundle.getInt(G0_2.a, -1);
                if (ratingType == 0) {
                    rating = (G0_2) O_2.w.i(bundle);
                } else if (ratingType == 1) {
                    rating = (G0_2) s0_2.e.i(bundle);
                } else if (ratingType == 2) {
                    rating = (G0_2) K0_2.w.i(bundle);
                } else if (ratingType == 3) {
                    rating = (G0_2) L0_2.w.i(bundle);
                } else {
                    throw new IllegalArgumentException(StringUtils.concat("Unknown RatingType: ", ratingType));
                }
                return rating;
            case 5:
                String starKey = K0_2.e;
                int starRatingType = bundle.getInt(G0_2.a, -1);
                q6.f_2.h(starRatingType == 2);
                // The count defaults to 5 when absent. A missing value reads as -1.0, which picks
                // the count-only constructor; any other value is passed on with the count.
                int starCount = bundle.getInt(K0_2.e, 5);
                float starValue = bundle.getFloat(K0_2.f, -1.0f);
                return starValue == -1.0f ? new K0_2(starCount) : new K0_2(starCount, starValue);
            case 6:
                String thumbKey = L0_2.e;
                int thumbRatingType = bundle.getInt(G0_2.a, -1);
                q6.f_2.h(thumbRatingType == 3);
                // The second boolean is read only when the first is true; otherwise the
                // no-argument constructor is used.
                return bundle.getBoolean(L0_2.e, false) ? new L0_2(bundle.getBoolean(L0_2.f, false)) : new L0_2();
            case 8:
                int index = bundle.getInt(N0_2.x, 0);
                long duration = bundle.getLong(N0_2.y, -9223372036854775807L);
                long position = bundle.getLong(N0_2.z, 0L);
                boolean placeholder = bundle.getBoolean(N0_2.A, false);
                Bundle stateBundle = bundle.getBundle(N0_2.B);
                // A missing nested bundle uses the shared N4.b_2.f instead of decoding one. The
                // other fields fall back to the defaults given in each getter.
                N4.b_2 state = stateBundle != null ? (N4.b_2) N4.b_2.B.i(stateBundle) : N4.b_2.f;
                N0_2 period = new N0_2();
                period.j(null, null, index, duration, position, state, placeholder);
                return period;
            case 9:
                Bundle itemBundle = bundle.getBundle(O0_2.K);
                // A missing item bundle uses d0_2.w, and a missing live bundle gives null. The
                // three time fields default to -9223372036854775807 when absent.
                d0_2 item = itemBundle != null ? (d0_2) d0_2.D.i(itemBundle) : d0_2.w;
                long startMs = bundle.getLong(O0_2.L, -9223372036854775807L);
                long windowStartMs = bundle.getLong(O0_2.M, -9223372036854775807L);
                long offsetMs = bundle.getLong(O0_2.N, -9223372036854775807L);
                boolean seekable = bundle.getBoolean(O0_2.O, false);
                boolean dynamic = bundle.getBoolean(O0_2.P, false);
                Bundle liveBundle = bundle.getBundle(O0_2.Q);
                X_2 live = liveBundle != null ? (X_2) X_2.B.i(liveBundle) : null;
                boolean windowPlaceholder = bundle.getBoolean(O0_2.R, false);
                long defaultPosition = bundle.getLong(O0_2.S, 0L);
                long windowDuration = bundle.getLong(O0_2.T, -9223372036854775807L);
                int firstIndex = bundle.getInt(O0_2.U, 0);
                int lastIndex = bundle.getInt(O0_2.V, 0);
                long firstOffset = bundle.getLong(O0_2.W, 0L);
                O0_2 window = new O0_2();
                window.b(O0_2.I, item, null, startMs, windowStartMs, offsetMs, seekable, dynamic, live, defaultPosition, windowDuration, firstIndex, lastIndex, firstOffset);
                // The placeholder flag is not among b()'s arguments, so it is set on the field
                // afterwards.
                window.B = windowPlaceholder;
                return window;
            case 11:
                String groupKey = Q0_2.f;
                Bundle groupBundle = bundle.getBundle(Q0_2.f);
                // getClass throws NullPointerException when the group bundle is absent, so this
                // key is required while the others are optional.
                groupBundle.getClass();
                P_2 group = (P_2) P_2.x.i(groupBundle);
                int[] intArray = bundle.getIntArray(Q0_2.w);
                // Missing arrays become default-filled arrays of length group.a. For example, with
                // a equal to 3 they are {0,0,0} and {false,false,false}.
                int[] trackStates = intArray != null ? intArray : new int[group.a];
                boolean[] booleanArray = bundle.getBooleanArray(Q0_2.x);
                if (booleanArray == null) {
                    booleanArray = new boolean[group.a];
                }
                boolean adaptive = bundle.getBoolean(Q0_2.y, false);
                return new Q0_2(group, adaptive, trackStates, booleanArray);
            default:
                String firstKey = l4.g_2.x;
                // Each of the five ints is read only if its key is present. Absent keys default to
                // 0, 0, 1, 1 and 0 in that order.
                int first = bundle.containsKey(firstKey) ? bundle.getInt(firstKey) : 0;
                String secondKey = l4.g_2.y;
                int second = bundle.containsKey(secondKey) ? bundle.getInt(secondKey) : 0;
                String thirdKey = l4.g_2.z;
                int third = bundle.containsKey(thirdKey) ? bundle.getInt(thirdKey) : 1;
                String fourthKey = l4.g_2.A;
                int fourth = bundle.containsKey(fourthKey) ? bundle.getInt(fourthKey) : 1;
                String fifthKey = l4.g_2.B;
                return new l4.g_2(first, second, third, fourth, bundle.containsKey(fifthKey) ? bundle.getInt(fifthKey) : 0);
        }
    }
    
    @Override
    public void invoke(Object obj) {
        // The same for every kind: the cast throws for a non-k4.c_2 argument, and getClass throws
        // for null.
        switch (kind) {
            default:
            case 0:
                ((k4.c_2) obj).getClass();
        }
    }
    
    @Override
    public p4.l_2[] j(Uri uri, Map map) {
        // Both arguments are ignored, and a new one-element array is built on every call.
        return createExtractors();
    }
    
    @Override
    public void onDataLoaded(Object obj) {
        // A null result means no purchase was found and ends after one log line. Otherwise, a
        // present subscription logs its access flag and expiry, and a missing one logs a warning
        // naming the shop key.
        BelsatroPurchaseData belsatroPurchaseData = (BelsatroPurchaseData) obj;
        if (belsatroPurchaseData == null) {
            Logger2.print("SDK-Shop", "UpdateSub: No shop purchase found", 0, false);
            return;
        }
        Logger2.print("SDK-Shop", "UpdateSub: for purchase[%s]", 0, false, belsatroPurchaseData.getKey());
        PurchaseSubscriptionData subscriptionData = belsatroPurchaseData.getSubscriptionData();
        if (subscriptionData != null) {
            Date expiration = subscriptionData.getExpiration();
            Logger2.print(
                    "SDK-Shop",
                    "UpdateSub: Subscription status update access[%s] end[%s]",
                    0,
                    false,
                    subscriptionData.hasAccess(),
                    expiration != null ? expiration.toLocaleString() : "null"
            );
            return;
        }
        Logger2.warn("SDK-Shop", "UpdateSub: No subscription for shop[%s]", belsatroPurchaseData.getShopKey());
    }
    
    public p4.l_2[] createExtractors() {
        return new p4.l_2[]{new y4.e_2()};
    }
    
    public Constructor getExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Kind 18 returns the FLAC extractor's int constructor only when FlacLibrary.isAvailable()
        // returns true, and null otherwise. Every other kind returns the MIDI extractor's
        // no-argument constructor. Class.forName throws ClassNotFoundException when the extension
        // class is not on the classpath, and reflective failures propagate unchanged.
        switch (kind) {
            case 18:
                int[] iArr = j_2.b;
                return Boolean.TRUE.equals(Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary").getMethod("isAvailable").invoke(null)) ? Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor").asSubclass(p4.l_2.class).getConstructor(int.class) : null;
            default:
                int[] iArr2 = j_2.b;
                return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor").asSubclass(p4.l_2.class).getConstructor();
        }
    }
    
    @Override
    public void onAfterTransaction(boolean success) {
        // The success flag is ignored, so the shared updater runs after failed transactions too.
        AppContext.instance.updater.update();
    }
    
    @Override
    public void onTransactionResult(Object t) {
        switch (kind) {
            default:
            case 0:
                BelsatroAppData belsatroAppData = (BelsatroAppData) t;
                TaggedLogger taggedLogger = AppContext.instance.log;
                // A null result stops here with a warning, before any preference is touched.
                if (belsatroAppData == null) {
                    taggedLogger.warn("AppData is null");
                    return;
                }
                taggedLogger.getClass();
                // Only app data whose key equals the string resource is applied. Data for any
                // other key is logged and skipped without changes.
                if (!belsatroAppData.getKey().equals(AppContext.getString(2131951716))) {
                    taggedLogger.verbose("App key does not match apps personal app key");
                    return;
                }
                
                BelsatroAppConfig appConfig = belsatroAppData.getConfig();
                // Both flags are copied into preferences only when a config exists; a null config
                // leaves the stored values as they were.
                if (appConfig != null) {
                    
                    boolean isDataServiceEnabled = appConfig.isDataServiceEnabled();
                    taggedLogger.verbose("setDataServiceEnabled(%s)", isDataServiceEnabled);
                    AppContext.instance.preferences.putBoolean("belsatro_data_service_enabled", isDataServiceEnabled);
                    boolean isContestFirebaseConnection = appConfig.isContestFirebaseConnection();
                    
                    
                    AppContext.instance.preferences.putBoolean("belsatro_contest_firebase_connection_enabled", isContestFirebaseConnection);
                }
                
                // When the config carries an app-wide topic, that topic is read asynchronously
                // from the realm, and the result goes to a TopicResultHandler built with the same
                // topic key.
                appConfig = belsatroAppData.getConfig();
                if (appConfig != null) {
                    TopicData appWideTopic = appConfig.getAppWideTopic();
                    if (appWideTopic != null) {
                        String topicKey = appWideTopic.getTopicKey();
                        BelsatroRealmHelper.read(new DataTransaction(topicKey, 29)).onResult(new TopicResultHandler(topicKey, 0)).runTransactionAsync();
                    }
                }
                
                StudioAppProfile studioAppProfile = belsatroAppData.getStudioAppProfile();
                if (studioAppProfile == null) {
                    taggedLogger.warn("AppProfile is null");
                    return;
                }
                String providerKey = studioAppProfile.getProviderKey();
                taggedLogger.verbose("setProviderKey: %s", providerKey);
                // The old key is read before it is overwritten. This lets the code detect the step
                // where StringUtils.isEmpty holds for the old key but not for the new one; only
                // then does an anonymous login start, and changing one non-empty key to another
                // does not.
                String previousProviderKey = AppContext.instance.preferences.getString("BELSATRO_PROVIDER_KEY", "");
                AppContext.instance.preferences.putString("BELSATRO_PROVIDER_KEY", providerKey);
                if (StringUtils.isEmpty(previousProviderKey) && !StringUtils.isEmpty(providerKey)) {
                    DataHelpers.loginAnonymously(new SettingsProvider(1));
                }
                String firebaseProject = studioAppProfile.getFirebaseProject();
                taggedLogger.verbose("setFirebaseKey: %s", firebaseProject);
                AppContext.instance.preferences.putString("BELSATRO_FIREBASE_KEY", firebaseProject);
                // Reached only when the profile is present, after both keys are saved.
                InitHelper.loadWebIntercepts(AppContext.getContext());
                return;
        
            case 11:
                String tag = ConventionNotifications.TAG;
                WorkManagerImpl work = WorkManagerImpl.getInstance(AppContext.getContext());
                Runnable cancelTask = CancelWorkRunnable.forTag("belsatro_convention_notification", work);
                // The cancel runnable is handed to WorkManager's task executor and runs there, not
                // on this thread.
                work.getWorkTaskExecutor().executeOnTaskThread(cancelTask);
                Logger2.print("CNotificationService", "cancel scheduled notifications for tag: %s", 0, false, "belsatro_convention_notification");
                
                List list = (List) t;
                // Each slot in a non-empty list is scheduled in list order; a null or empty list
                // only logs a warning.
                if (list != null && !list.isEmpty()) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        BelsatroTimeSlotData belsatroThingsOfTimeSlotData = (BelsatroTimeSlotData) it.next();
                        ConventionNotifications.schedule(belsatroThingsOfTimeSlotData);
        
                        
                    }
                    return;
                }
            
                Logger2.warn("CNotificationService", "No future timeslot");
                
                
                
                return;
            case 13:
                Boolean bool = (Boolean) t;
                // Only Boolean.TRUE starts a sync, so false and null do nothing. The sync is given
                // a new instance of kind 14 as its callback.
                if (Boolean.TRUE.equals(bool)) {
                    ConsentSync consentSync = new ConsentSync(new RawResponseParser(0), new RawResponseParser(1));
                    consentSync.callback = new SwitchTask(14);
                    consentSync.start();
                }
        }
    }
    
    @Override
    public Object runTransaction(Realm realm) {
        boolean z = true;
        switch (kind) {
            default:
                int splashViewId = SplashActivity.VIEW_ID;
                // Returns a detached copy of the default app's data, or null when it is absent.
                // The copy stays readable after the realm instance closes.
                BelsatroAppData appData = BelsatroAppData.getAppData(realm, DataHelpers.getDefaultAppId());
                return appData != null ? (BelsatroAppData) realm.copyFromRealm(appData) : appData;
            // Kinds 2 and 25 both delegate the profile read to the user session.
            case 2:
            
                return AppContext.instance.userSession.readMyProfile(realm);
            case 4:
                // Looks up the convention whose key is "test" and returns a detached copy or null.
                BelsatroConventionData belsatroConventionData = (BelsatroConventionData) RealmLookup.findFirst(realm, BelsatroConventionData.class, "key", "test");
                return belsatroConventionData != null ? (BelsatroConventionData) realm.copyFromRealm(belsatroConventionData) : null;
            case 5:
                // Returns every channel, sorted ascending by updated, as a detached list.
                return realm.copyFromRealm(realm.where(ConvoChannelData.class).sort("updated").findAll());
            case 12:
            
                // True when at least one user consent row exists, false when there are none.
                return realm.where(BelsatroUserConsentData.class).count() <= 0 ? false : z;
            case 28:
                // Kind 28 reads the profile for the current user key directly, instead of through
                // the session helper used by kinds 2 and 25.
                BelsatroMyProfile myProfile = BelsatroMyProfile.getMyProfile(realm, UserSession.getUserKey());
                return myProfile != null ? (BelsatroMyProfile) realm.copyFromRealm(myProfile) : myProfile;
            case 25:
            
                return AppContext.instance.userSession.readMyProfile(realm);
            case 26:
                
                // Returns null without app data. Otherwise it returns whether every analytics
                // consent is granted. Keys of consents and sub-consents whose requirementFor
                // contains analytics form a set, and each granted user consent removes its key.
                // For example, required {a,b} with only a granted leaves {b} and returns false; no
                // required keys returns true.
                BelsatroAppData belsatroAppData = (BelsatroAppData) realm.where(BelsatroAppData.class).equalTo("key", DataHelpers.getDefaultAppId()).findFirst();
                if (belsatroAppData == null) {
                    
                    return null;
                }
                HashSet hashSet = new HashSet();
                Iterator consentIterator = realm.where(BelsatroConsentData.class).contains("requirementFor", "analytics").findAll().iterator();
                while (consentIterator.hasNext()) {
                    BelsatroConsentData belsatroConsentData = (BelsatroConsentData) consentIterator.next();
                    hashSet.add(belsatroConsentData.getKey());
                }
                Iterator subConsentIterator = realm.where(BelsatroSubConsentData.class).contains("requirementFor", "analytics").findAll().iterator();
                while (subConsentIterator.hasNext()) {
                    BelsatroSubConsentData belsatroSubConsentData = (BelsatroSubConsentData) subConsentIterator.next();
                    hashSet.add(belsatroSubConsentData.getKey());
                }
                Logger2.print("C-FirebaseAnalyticsHelper", "consentsRequiredFor: %s", 0, false, Arrays.toString(hashSet.toArray()));
                Iterator userConsentIterator = realm.where(BelsatroUserConsentData.class).contains("requirementFor", "analytics").findAll().iterator();
                while (userConsentIterator.hasNext()) {
                    BelsatroUserConsentData belsatroUserConsentData = (BelsatroUserConsentData) userConsentIterator.next();
                    
                    // A refused consent leaves its key in the set, and granting a key that was
                    // never required removes nothing.
                    if (belsatroUserConsentData.isConsent()) {
                        hashSet.remove(belsatroUserConsentData.getConsentKey());
                    }
                }
                Logger2.print("C-FirebaseAnalyticsHelper", "consentsLeftFor: %s", 0, false, Arrays.toString(hashSet.toArray()));
                return hashSet.isEmpty();
            case 10:
                
                
                String tag = ConventionNotifications.TAG;
                
                RealmQuery query = realm.where(BelsatroTimeSlotData.class);
                RealmResults favourites = realm.where(BelsatroFavouriteData.class).findAll();
                // Null favourites leave null entries at their index in the key array.
                String[] favouriteKeys = new String[favourites.size()];
                for (int index = 0; index < favourites.size(); index++) {
                    BelsatroFavouriteData belsatroFavouriteData = (BelsatroFavouriteData) favourites.get(index);
                    if (belsatroFavouriteData != null) {
                        favouriteKeys[index] = belsatroFavouriteData.getKey();
                    }
                }
                // The lead time defaults to 15 minutes, and only slots starting after now plus
                // that lead are kept. For example, 15 minutes gives 900,000 ms, so with now at
                // 1,000,000 ms the cutoff is 1,900,000 ms.
                int minutesBefore = AppContext.instance.preferences.getInt(15, "time_before_convention_notification");
                long toMillis = TimeUnit.MINUTES.toMillis((long) minutesBefore);
                Date date = new Date(BelsatroUtil.time().getMsNow() + toMillis);
                // Keeps slots whose key or articleKey is a favourite key, earliest first, capped
                // at 10.
                query.greaterThan("start", date).beginGroup().in("key", favouriteKeys).or().in("articleKey", favouriteKeys).endGroup().sort("start", Sort.ASCENDING).limit(10L);
                RealmResults timeSlots = query.findAll();
                if (timeSlots != null) {
                    Iterator slotIterator = timeSlots.iterator();
                    while (slotIterator.hasNext()) {
                        BelsatroTimeSlotData belsatroTimeSlotData = (BelsatroTimeSlotData) slotIterator.next();
                        
                        String venueID = belsatroTimeSlotData.getVenueID();
                        HashMap venueCache = ConventionNotifications.venueCache;
                        // Venues are cached in the shared static map as detached copies, once per
                        // id. An id cached by any earlier run is not looked up again. A venue that
                        // is not found is not cached, so it is queried again next time.
                        if (!venueCache.containsKey(venueID)) {
                            BelsatroVenueData belsatroVenueData = ((BelsatroVenueData) RealmLookup.findFirst(realm, BelsatroVenueData.class, "id", venueID));
                            if (belsatroVenueData != null) {
                                venueCache.put(venueID, (BelsatroVenueData) realm.copyFromRealm(belsatroVenueData));
                            }
                            
                        }
                        
                    }
                    // Returns detached copies of at most 10 slots; null is returned only when
                    // findAll yields null.
                    return realm.copyFromRealm(timeSlots);
                }
                return null;
        }
    }
    
    // Selects which of the callback behaviours this instance performs.
    public final int kind;
}
