/*
 * Routes many unrelated callbacks through one class. Each interface method reads the three
 * captured objects, casts them to the types its tag expects and does one job: storing and reading
 * event rows in SQLite, posting user consents, matching purchases to shop packages, drawing vote
 * buttons and contest cards, chaining Firebase login into app registration, and choosing
 * remote-config results. Some branches create further instances that hand control on: e() builds a
 * tag-19 instance for apply, tag 12 of onSuccess(Object) builds a tag-13 instance served by
 * onSuccess(), and tag 7 of onTransactionResult builds a tag-8 instance for readRealm. The tag
 * must match the method that will be called. In switching methods an unknown tag takes the default
 * branch, where the casts throw ClassCastException.
 */
package app.bridge;

import androidx.core.content.ContextCompat;
import app.request.ConsentSync;
import account.RegisterConnection;

import app.core.AppContext;

import studio.privevex.AuthCallbacks;
import studio.privevex.AuthController;
import auth.ErrorCallback;
import auth.RegisterErrorHandler;
import studio.privevex.StudioRegisterFragment;
import studio.privevex.RegisterClickHandler;

import app.requests.ConvoChannelRequest;
import chatapi.MessagesConnection;

import app.api.MediaTypes;
import app.datastore.DataCallback;

import contestaction.ContestActionListener;

import contestcard.ContestCardHolder;

import emoji.compat.DispatchRunnable;

import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.GetTokenResult;

import handlers.LoginFailureHandler;


import app.image3.BitmapCallback;
import app.image3.ImageLoader;
import app.image3.ImageRequest;
import app.image3.DispatchTask;

import listeners.ProfileImageListener;

import app.log.Logger2;
import app.log.TaggedLogger;

import app.callbacks.ImageClickListener;
import app.result.ResultCallback;

import profile.MyProfileConnection;

import app.shop.PendingPurchaseCallback;

import app.callback2.ContestResultTransaction;

import refresh.ProfileRefreshCallback;

import remote.RemoteRequest;
import remote.RemoteRequests;

import app.callbacks.DispatchingResultCallback;

import app.billing2.ShopManager;

import app.http.ApiConnection;
import okhttp3.RequestBody;
import T8.E_2;

import app.model.ResourcePool;

import app.contest.vote.VoteService;
import app.contest.vote.PendingVote;

import app.contest2.FreeVoteTimerRunnable;
import app.contest2.ZoomListener;
import votebutton.VoteButtonBinding;
import app.contest2.VoteButtonClickListener;

import app.convention.view.ConventionFetchTask;

import Z3.l_2;
import app.model.EventDropContext;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroUpdatePolicy;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroVoteButtonConfigData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.ShareUtilEngine;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.studio.R;
import com.belsatro.studio.splash.SplashActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared callback whose behaviour is selected by {@code tag}; the captured values are held in
 * {@code first}, {@code second} and {@code third}.
 */
public final class TaggedCallback implements DataCallback, BelsatroRealmHelper.BelsatroTransaction, BitmapCallback, BelsatroRealmHelper.TransactionSuccessListener, BelsatroRealmHelper.OnAfterTransactionListener, Realm.Transaction, ResultCallback, BelsatroRealmHelper.TransactionResultListener, BelsatroRealmHelper.BelsatroRealmRead, ZoomListener, OnSuccessListener, ErrorCallback, p6.b_2, OnFailureListener, g4.b_2, f4.h_2, Continuation, web.core.ImageLoadListener {

    /**
     * Chooses the branch in every method that switches. Methods without a switch ignore it and
     * read the three fields in one fixed layout.
     */
    public final int tag;

    /**
     * Which captured value each slot holds depends on the tag and on the constructor used, so each
     * method casts these fields itself.
     */
    public final Object first;
    public final Object second;

    public final Object third;

    /**
     * Keeps the arguments in their given slots. An example is tag 19, built by e() as (store,
     * event, transportContext), which apply's case 19 reads back as first, second and third.
     */
    public TaggedCallback(Object first, Object second, Object third, int tag) {
        this.tag = tag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Overload resolution picks this constructor whenever the second argument is statically a
     * String, and that String then lands in third. For example, the tag-8 call (voteButtonView,
     * contestKey, participantKey, 8) stores contestKey in third and participantKey in second,
     * which is how readRealm reads them back.
     */
    public TaggedCallback(Object first, String third, Object second, int tag) {
        this.tag = tag;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    /**
     * Fixes the tag at 6. The argument order (third, first, second) matches the order in which
     * onResult's case 6 passes them to createShareNavigation.
     */
    public TaggedCallback(String third, String first, ResultCallback second) {
        this.tag = 6;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    /**
     * Clears the request's enterAnimation, then queues a tag-11 DispatchRunnable carrying the
     * loader, the request and the unchanged weak reference on the loader's executor, so the
     * follow-up work runs there and not inside this callback.
     */
    @Override
    public final void onBitmapLoaded(String key, Bitmap bitmap) {
        ImageLoader loader = (ImageLoader) this.first;
        ImageRequest request = (ImageRequest) this.second;
        WeakReference weakReference = (WeakReference) this.third;
        Bitmap.Config config = ImageLoader.DEFAULT_CONFIG;
        // getClass() is called only for its side effect: it throws NullPointerException when the
        // captured object is null. The same idiom recurs throughout this class.
        loader.getClass();
        loader.logDebug("Thumbnail[%s] ready", request.url);
        request.enterAnimation = null;
        loader.executor.execute(new DispatchRunnable(loader, request, weakReference, 11));
    }

    /**
     * Receives either a SQLiteDatabase (tags 18 and 19) or a Cursor (tag 20 and default) and casts
     * it to match. The captured store is always taken from first.
     */
    @Override
    public final Object apply(Object obj) {
        // Shared by two places: the drop reason for a full store in case 19, and reason code 2 in
        // the default branch.
        c4.c_2 cacheFull = c4.c_2.CACHE_FULL;
        // Used as the starting value of both next_request_ms and num_attempts for newly inserted
        // rows.
        Integer zero = 0;
        Object thirdArg = this.third;
        Object secondArg = this.second;
        f4.j_2 store = (f4.j_2) this.first;
        switch (this.tag) {
            // Runs the caller's update SQL from third first, so the select from second and the
            // final cleanup both see its effect. The select's cursor is handed to f4.j_2.H with a
            // g_2 helper. Events with 16 or more attempts are then deleted. Returns null.
            case 18: {
                String updateSql = (String) thirdArg;
                String selectSql = (String) secondArg;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                W3.c_2 encoding = f4.j_2.f;
                store.getClass();
                database.compileStatement(updateSql).execute();
                f4.j_2.H(database.rawQuery(selectSql, null), new f4.g_2(store, 2));
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            }
            // Stores one event from second under the transport context from third. Returns the new
            // events row id, or -1 when the database is already at or over its size limit.
            case 19: {
                Z3.h_2 event = (Z3.h_2) secondArg;
                Z3.i_2 transportContext = (Z3.i_2) thirdArg;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                W3.c_2 encoding = f4.j_2.f;
                // Computes the database size as page_count times page_size, read through store.a()
                // rather than the passed database. For example, 2560 pages of 4096 bytes gives
                // 10,485,760 bytes.
                long pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long byteSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                f4.b_2 config = store.d;
                Long result;
                // At or over the limit in store.d, nothing is inserted. A ConventionFetchTask
                // naming the transport with CACHE_FULL and a count of 1 goes to store.g instead,
                // and the caller receives -1.
                if (byteSize >= config.a) {
                    String transportName = event.a;
                    store.g(new ConventionFetchTask(transportName, cacheFull, 1L, 3));
                    result = -1L;
                } else {
                    // Reuses an existing transport_contexts row when f4.j_2.c finds one. Otherwise
                    // it inserts a new row and uses that row's id.
                    Long contextId = f4.j_2.c(database, transportContext);
                    long contextRowId;
                    if (contextId != null) {
                        contextRowId = contextId;
                    } else {
                        ContentValues contextValues = new ContentValues();
                        contextValues.put("backend_name", transportContext.a);
                        contextValues.put("priority", Integer.valueOf(i4.a_2.a(transportContext.c)));
                        contextValues.put("next_request_ms", zero);
                        byte[] extras = transportContext.b;
                        if (extras != null) {
                            // Extras are written only when present, Base64-encoded with the
                            // default flag. A context without extras leaves that column unset.
                            contextValues.put("extras", Base64.encodeToString(extras, 0));
                        }
                        contextRowId = database.insert("transport_contexts", null, contextValues);
                    }
                    byte[] payload = event.c.b;
                    int length = payload.length;
                    int maxBlobSize = config.e;
                    // A payload up to config.e bytes is stored in the events row itself. A longer
                    // one leaves an empty payload there and is split into event_payloads rows.
                    boolean inline = length <= maxBlobSize;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("context_id", Long.valueOf(contextRowId));
                    contentValues.put("transport_name", event.a);
                    contentValues.put("timestamp_ms", Long.valueOf(event.d));
                    contentValues.put("uptime_ms", Long.valueOf(event.e));
                    contentValues.put("payload_encoding", event.c.a.a);
                    contentValues.put("code", event.b);
                    contentValues.put("num_attempts", zero);
                    contentValues.put("inline", Boolean.valueOf(inline));
                    contentValues.put("payload", inline ? payload : new byte[0]);
                    long insert = database.insert("events", null, contentValues);
                    if (!inline) {
                        // Chunks are numbered from 1 and cut at multiples of maxBlobSize. For
                        // example, 250 bytes with a maximum of 100 gives ceil(2.5) = 3 chunks:
                        // [0,100), [100,200) and [200,250). Case 20 reads them back in
                        // sequence_num order.
                        int chunkCount = (int) Math.ceil((double) payload.length / maxBlobSize);
                        for (int sequence = 1; sequence <= chunkCount; sequence++) {
                            byte[] chunk = Arrays.copyOfRange(payload, (sequence - 1) * maxBlobSize, Math.min(sequence * maxBlobSize, payload.length));
                            ContentValues chunkValues = new ContentValues();
                            chunkValues.put("event_id", Long.valueOf(insert));
                            chunkValues.put("sequence_num", Integer.valueOf(sequence));
                            chunkValues.put("bytes", chunk);
                            database.insert("event_payloads", null, chunkValues);
                        }
                    }
                    // Writes each metadata entry of the event as its own event_metadata row, keyed
                    // by the new event id. An empty map adds no rows.
                    for (Iterator iterator = Collections.unmodifiableMap(event.f).entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        ContentValues metadataValues = new ContentValues();
                        metadataValues.put("event_id", Long.valueOf(insert));
                        metadataValues.put("name", (String) entry.getKey());
                        metadataValues.put("value", (String) entry.getValue());
                        database.insert("event_metadata", null, metadataValues);
                    }
                    result = insert;
                }
                return result;
            }
            // Turns each cursor row into an event and appends it, with its id and the context from
            // third, to the caller's list in second. The cursor must supply columns in this order:
            // id, transport name, two long times, encoding name, inline blob, nullable code and
            // inline flag.
            case 20: {
                List list = (List) secondArg;
                Z3.i_2 transportContext = (Z3.i_2) thirdArg;
                Cursor cursor = (Cursor) obj;
                W3.c_2 encoding = f4.j_2.f;
                store.getClass();
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    // Column 7 holds the inline flag; any nonzero value counts as true. It decides
                    // where the payload bytes are read from.
                    boolean inline = cursor.getInt(7) != 0;
                    R6.b_2 builder = new R6.b_2(5);
                    builder.g = new HashMap<>();
                    String string = cursor.getString(1);
                    // A row without a transport name stops the whole read with a
                    // NullPointerException, so rows earlier in the cursor stay in the list while
                    // later ones are not added.
                    if (string == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    builder.b = string;
                    builder.e = cursor.getLong(2);
                    builder.f = cursor.getLong(3);
                    if (inline) {
                        String encodingName = cursor.getString(4);
                        // A null encoding column falls back to the default encoding in f4.j_2.f,
                        // both here and in the chunked branch.
                        builder.v(new l_2(encodingName == null ? f4.j_2.f : new W3.c_2(encodingName), cursor.getBlob(5)));
                    } else {
                        String encodingName = cursor.getString(4);
                        // Fetches this event's event_payloads rows ordered by sequence_num, the
                        // same 1-based order case 19 wrote them in, and passes them to f4.j_2.H to
                        // produce the payload bytes.
                        builder.v(new l_2(encodingName == null ? f4.j_2.f : new W3.c_2(encodingName), (byte[]) f4.j_2.H(store.a().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num"), new N3.e_2(12))));
                    }
                    // The code is set only when column 6 is not NULL, so events stored without a
                    // code keep the builder's unset value.
                    if (!cursor.isNull(6)) {
                        builder.c = cursor.getInt(6);
                    }
                    Z3.h_2 event = builder.g();
                    list.add(new f4.c_2(eventId, transportContext, event));
                }
                return null;
            }
            // Builds a metrics report. Dropped-event rows are grouped by log source into the map
            // from second and attached to the report from third, together with a time window,
            // storage figures and the value from store.e.
            default: {
                Map map = (Map) secondArg;
                EventDropContext metrics = (EventDropContext) thirdArg;
                Cursor cursor = (Cursor) obj;
                W3.c_2 encoding = f4.j_2.f;
                store.getClass();
                // Each row gives a log source, a reason code and a dropped count. Rows are
                // appended to any list the map already holds for that source.
                while (cursor.moveToNext()) {
                    String logSource = cursor.getString(0);
                    int reasonCode = cursor.getInt(1);
                    c4.c_2 reason = c4.c_2.REASON_UNKNOWN;
                    // Codes 1 to 6 map to fixed reasons. 0 and any unknown code stay
                    // REASON_UNKNOWN, and unknown codes are also logged. For example, the row
                    // (source, 2, 5) adds a count of 5 with CACHE_FULL.
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = c4.c_2.MESSAGE_TOO_OLD;
                        } else if (reasonCode == 2) {
                            reason = cacheFull;
                        } else if (reasonCode == 3) {
                            reason = c4.c_2.PAYLOAD_TOO_BIG;
                        } else if (reasonCode == 4) {
                            reason = c4.c_2.MAX_RETRIES_REACHED;
                        } else if (reasonCode == 5) {
                            reason = c4.c_2.INVALID_PAYLOD;
                        } else if (reasonCode == 6) {
                            reason = c4.c_2.SERVER_ERROR;
                        } else {
                            A5.g_2.j(reasonCode, "SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
                        }
                    }
                    long droppedCount = cursor.getLong(2);
                    // Creates the list for a source the first time it appears, so several rows
                    // with the same source collect under one key.
                    if (!map.containsKey(logSource)) {
                        map.put(logSource, new ArrayList<>());
                    }
                    ((List) map.get(logSource)).add(new c4.d_2(droppedCount, reason));
                }
                // Every map entry becomes one per-source record holding an unmodifiable view of
                // its list. This includes entries the caller put in before the cursor was read.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    int defaultCount = c4.e_2.c;
                    g1.c_2 builder = new g1.c_2(12);
                    builder.b = (String) entry.getKey();
                    builder.c = (List) entry.getValue();
                    c4.e_2 sourceMetrics = new c4.e_2((String) builder.b, Collections.unmodifiableList((List) builder.c));
                    ((List) metrics.b).add(sourceMetrics);
                }
                // Takes the current time from the clock in store.b. It becomes the end of the
                // reporting window.
                long now = ((h4.c_2) store.b).a();
                SQLiteDatabase database = store.a();
                database.beginTransaction();
                c4.g_2 timeWindow;
                try {
                    // Reads the last upload time inside its own transaction. The state table must
                    // hold a row, because with none, getLong on the unmoved cursor throws.
                    Cursor stateCursor = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
                    try {
                        stateCursor.moveToNext();
                        long lastUpload = stateCursor.getLong(0);
                        timeWindow = new c4.g_2(lastUpload, now);
                    } finally {
                        stateCursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // The window runs from the stored last upload time to now. For example, 1000 and
                // 5000 give a window from 1000 to 5000.
                metrics.a = timeWindow;
                long pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long byteSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                f4.b_2 defaults = f4.b_2.f;
                // Pairs the current database size with the limit from the static defaults in
                // f4.b_2.f.
                c4.f_2 storageMetrics = new c4.f_2(byteSize, defaults.a);
                metrics.c = new c4.b_2(storageMetrics);
                metrics.d = (String) store.e.get();
                // Assembles the result from the four fields just set on metrics, with the
                // per-source list wrapped as unmodifiable.
                return new c4.a_2((c4.g_2) metrics.a, Collections.unmodifiableList((List) metrics.b), (c4.b_2) metrics.c, (String) metrics.d);
            }
        }
    }

    /**
     * Logs the code, then takes one of two paths. For -84 it stores the key from third and the
     * value from second on the fragment's auth callbacks and installs a click handler and an error
     * handler that keeps this code and list. Every other code goes straight to
     * handleRegisterResult.
     */
    @Override
    public final void onFailedToLoad(int code, ArrayList list) {
        StudioRegisterFragment fragment = (StudioRegisterFragment) this.first;
        String key = (String) this.third;
        String value = (String) this.second;
        int initialCode = StudioRegisterFragment.DEFAULT_STATE;
        fragment.log("error[%d]", code);
        if (-84 == code) {
            AuthCallbacks callbacks = fragment.authCallbacks;
            callbacks.setCredentials(key, value);
            callbacks.listener = new RegisterClickHandler(fragment, 4);
            callbacks.credentialListener = new RegisterErrorHandler(fragment, code, list);
        } else {
            fragment.handleRegisterResult(code, list);
        }
    }

    /**
     * Submits a whole-number rating only when the contest has no sub-ratings. The zoom value is
     * scaled from maxRating to maxPerParticipant and truncated: 2.5 of 5 with 10 per participant
     * gives 5, and 1.9 of 5 with 2 per participant gives 0.
     */
    @Override
    public final void onZoom(float value) {
        BelsatroContestData contest = (BelsatroContestData) this.first;
        BelsatroRatingConfig ratingConfig = (BelsatroRatingConfig) this.second;
        BelsatroParticipantData participant = (BelsatroParticipantData) this.third;
        if (contest.getContestConfig().getRating().hasSubRatings()) {
            return;
        }
        VoteService.getInstance().submitRating(contest.getKey(), participant.getKey(), (int) ((value / ratingConfig.getMaxRating()) * ratingConfig.getMaxPerParticipant()), null, null, null);
    }

    /**
     * Stores the event synchronously through a tag-19 instance passed to store.g. Only after that
     * does it call scheduler.a with the transport context, so that call comes after the insert or
     * the size rejection.
     */
    @Override
    public final Object e() {
        d4.a_2 scheduler = (d4.a_2) this.first;
        Z3.i_2 transportContext = (Z3.i_2) this.second;
        Z3.h_2 event = (Z3.h_2) this.third;
        f4.j_2 store = (f4.j_2) scheduler.d;
        store.getClass();
        W3.d_2 priority = transportContext.c;
        String transportName = event.a;
        if (Log.isLoggable(A5.g_2.t("SQLiteEventStore"), 3)) {
            new StringBuilder("Storing event with priority=").append(priority);
        }
        ((Long) store.g(new TaggedCallback(store, event, transportContext, 19))).getClass();
        ((e4.c_2) scheduler.a).a(transportContext, 1, false);
        return null;
    }

    /**
     * Prepares the request from second as a POST to the url in third. The body is built from every
     * stored consent row, so an empty table sends {"consents":[]}.
     */
    @Override
    public final void execute(Realm realm) {
        ConsentSync logger = (ConsentSync) this.first;
        ApiConnection requestBuilder = (ApiConnection) this.second;
        String url = (String) this.third;
        int consentVersion = ConsentSync.CONSENT_VERSION;
        logger.getClass();
        RealmResults findAll = realm.where(BelsatroUserConsentData.class).findAll();
        JSONObject jsonObject = new JSONObject();
        // An exception while building the JSON is logged and the request is still prepared. If it
        // happens before consents is put, the body sent is just {}.
        try {
            JSONArray jsonArray = new JSONArray();
            Iterator iterator = findAll.iterator();
            while (iterator.hasNext()) {
                BelsatroUserConsentData consentData = (BelsatroUserConsentData) iterator.next();
                JSONObject consentJson = new JSONObject();
                consentJson.put("consent_key", consentData.getConsentKey());
                consentJson.put("type", consentData.getType());
                consentJson.put("consent_type", consentData.getConsentType());
                consentJson.put("version", consentData.getVersion());
                consentJson.put("is_consent", consentData.isConsent());
                consentJson.put("is_accept_all", consentData.isAcceptAll());
                jsonArray.put(consentJson);
                logger.log("userConsent key[%s] consent[%s]", consentData.getConsentKey(), Boolean.valueOf(consentData.isConsent()));
            }
            jsonObject.put("consents", jsonArray);
            // The indented toString(2) is used only for the log line. The request body at 457 uses
            // the compact form.
            logger.log("userConsents: %s", jsonArray.toString(2));
        } catch (Exception e) {
            logger.logError(e, "Error making user consents data");
        }
        String body = jsonObject.toString();
        int code = E_2.a;
        RequestBody requestBody = RequestBody.create(body, MediaTypes.JSON);
        requestBuilder.setUrl(url);
        requestBuilder.setMethod("POST", requestBody);
    }

    /** CachedDataLoader's delivery (ShopManager's tag 11 consumer): handled by onResult. */
    @Override
    public final void onDataLoaded(Object data) {
        onResult(data);
    }

    /**
     * Case 6 forwards the loaded app data to share navigation. Every other tag treats obj as shop
     * data and reports a matching purchase to the callback in third.
     */
    @Override
    public final void onResult(Object obj) {
        Object thirdArg = this.third;
        Object secondArg = this.second;
        Object firstArg = this.first;
        switch (this.tag) {
            case 6:
                ShareUtilEngine.createShareNavigation((String) thirdArg, (String) firstArg, (ResultCallback) secondArg, (BelsatroAppData) obj);
                return;
            default: {
                ShopManager shopManager = (ShopManager) firstArg;
                List list = (List) secondArg;
                PendingPurchaseCallback callback = (PendingPurchaseCallback) thirdArg;
                BelsatroShopData shopData = (BelsatroShopData) obj;
                shopManager.getClass();
                // Null shop data ends the branch without calling the callback at all, so a caller
                // waiting on onPurchaseCompleted never hears back in that case.
                if (shopData != null) {
                    RealmList<BelsatroShopPackage> packages = shopData.getPackages();
                    BelsatroShopPackage matchedPackage = null;
                    Purchase matchedPurchase = null;
                    for (Purchase purchase : (List<Purchase>) list) {
                        // Only acknowledged purchases are matched. A purchase without the flag
                        // counts as acknowledged.
                        if (purchase.isAcknowledged()) {
                            // The break leaves only the package loop, so later SKUs and purchases
                            // are still checked and the last matching pair found is the one
                            // reported.
                            for (String sku : (ArrayList<String>) purchase.getProducts()) {
                                for (BelsatroShopPackage shopPackage : packages) {
                                    if (sku.equals(shopPackage.getPlayId())) {
                                        matchedPurchase = purchase;
                                        matchedPackage = shopPackage;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // matchedPurchase is set together with matchedPackage, so it is non-null here.
                    // With no match the callback receives null.
                    if (matchedPackage != null) {
                        BelsatroPurchaseData purchaseData = shopManager.createPurchaseData(shopData, matchedPackage, null, null);
                        purchaseData.setOrderID(matchedPurchase.getOrderId());
                        purchaseData.setPurchaseToken(matchedPurchase.getPurchaseToken());
                        callback.onPurchaseCompleted(purchaseData);
                    } else {
                        callback.onPurchaseCompleted(null);
                    }
                }
                return;
            }
        }
    }

    /**
     * Ignores the success flag. Whether or not the transaction succeeded, it re-reads the contest
     * by key asynchronously and hands the result to the pending vote's callback.
     */
    @Override
    public final void onAfterTransaction(boolean success) {
        VoteService voteManager = (VoteService) this.first;
        String key = (String) this.second;
        PendingVote request = (PendingVote) this.third;
        VoteService instance = VoteService.instance;
        voteManager.getClass();
        voteManager.readContestAsync(key, null, request.callback);
    }

    /**
     * Case 22 decides whether fetched configs replace the cached ones. The default case turns an
     * installation token and an installation ID into an HTTP connection for the config-update
     * listener.
     */
    @Override
    public final Object then(Task task) {
        Object thirdArg = this.third;
        Object secondArg = this.second;
        Object firstArg = this.first;
        switch (this.tag) {
            case 22: {
                T7.b_2 fetcher = (T7.b_2) firstArg;
                Task fetchedTask = (Task) secondArg;
                Task activeTask = (Task) thirdArg;
                fetcher.getClass();
                Task resultTask;
                // Resolves to false when the fetch failed or produced nothing, and when the
                // fetched configs are as old as the active ones. Only a changed result is written
                // to the cache.
                if (fetchedTask.isSuccessful() && fetchedTask.getResult() != null) {
                    U7.f_2 fetched = (U7.f_2) fetchedTask.getResult();
                    if (activeTask.isSuccessful()) {
                        U7.f_2 active = (U7.f_2) activeTask.getResult();
                        // For example, fetched and active times of 1000 and 1000 give FALSE
                        // without writing, while 1000 and 900 continue to the put.
                        if (active != null && fetched.fetchTimeMillis == active.fetchTimeMillis) {
                            return Tasks.forResult(Boolean.FALSE);
                        }
                    }
                    U7.e_2 cache = fetcher.d;
                    cache.getClass();
                    l1.d_2 callable = new l1.d_2(4, cache, fetched);
                    Executor executor = cache.a;
                    // The put runs on the cache's own executor, followed by a ContestLoadCallback.
                    // The final T7.a_2 continuation runs on fetcher.b.
                    Task putTask = Tasks.call(executor, callable).onSuccessTask(executor, new app.contest2.ContestLoadCallback(cache, true, fetched));
                    T7.a_2 continuation = new T7.a_2(fetcher);
                    resultTask = putTask.continueWith(fetcher.b, continuation);
                } else {
                    resultTask = Tasks.forResult(Boolean.FALSE);
                }
                return resultTask;
            }
            default: {
                U7.m_2 handler = (U7.m_2) firstArg;
                Task tokenTask = (Task) secondArg;
                Task idTask = (Task) thirdArg;
                int[] retryValues = U7.m_2.p;
                handler.getClass();
                Task resultTask;
                // The token is checked before the ID, so when both tasks failed only the token
                // failure is reported.
                if (!tokenTask.isSuccessful()) {
                    resultTask = Tasks.forException(new T7.c_2("Firebase Installations failed to get installation auth token for config update listener connection.", tokenTask.getException()));
                } else if (!idTask.isSuccessful()) {
                    resultTask = Tasks.forException(new T7.c_2("Firebase Installations failed to get installation ID for config update listener connection.", idTask.getException()));
                } else {
                    URL url = null;
                    HttpURLConnection connection;
                    try {
                        try {
                            // The endpoint URL comes from handler.c applied to handler.l.
                            url = new URL(handler.c(handler.l));
                        } catch (MalformedURLException e) {
                            // url stays null
                        }
                        connection = (HttpURLConnection) url.openConnection();
                        String token = ((w7.a_2) tokenTask.getResult()).a;
                        // Passes the installation ID and token to handler.j with the connection.
                        // An IOException from opening or from this step becomes a failed task
                        // rather than a thrown exception.
                        handler.j(connection, (String) idTask.getResult(), token);
                    } catch (IOException e) {
                        return Tasks.forException(new T7.c_2("Failed to open HTTP stream connection", e));
                    }
                    resultTask = Tasks.forResult(connection);
                }
                return resultTask;
            }
        }
    }

    /**
     * Tag 12 continues Firebase login into app registration, tag 15 finishes the splash screen
     * after an update check, and the default branch delivers a config update to a listener.
     */
    @Override
    public final void onSuccess(Object obj) {
        Object thirdArg = this.third;
        Object secondArg = this.second;
        Object firstArg = this.first;
        switch (this.tag) {
            case 12: {
                AuthController authController = (AuthController) firstArg;
                Uri uri = (Uri) secondArg;
                GetTokenResult tokenResult = (GetTokenResult) obj;
                authController.getClass();
                String token = tokenResult.getToken();
                // A null token ends login with a null result. Otherwise registration starts with a
                // tag-13 instance of this class as its success listener, and onSuccess() handles
                // that case.
                if (token != null) {
                    Logger2.print("AppAuth", "Firebase login success, image: %s", 0, false, uri);
                    RegisterConnection registerConnection = new RegisterConnection(token);
                    registerConnection.successListener = new TaggedCallback(authController, registerConnection, uri, 13);
                    registerConnection.failureListener = new LoginFailureHandler(12, authController, registerConnection);
                    registerConnection.start();
                } else {
                    authController.onLoginFinished(null);
                }
                return;
            }
            case 15: {
                SplashActivity splashActivity = (SplashActivity) firstArg;
                BelsatroUpdatePolicy updatePolicy = (BelsatroUpdatePolicy) secondArg;
                FutureTask futureTask = (FutureTask) thirdArg;
                h6.a_2 updateInfo = (h6.a_2) obj;
                int requestCode = SplashActivity.UPDATE_REQUEST_CODE;
                splashActivity.getClass();
                // An update dialog is built only when updateInfo.a is 2 and the policy is exactly
                // "suggested" or "forced". Any other policy, including null, skips it.
                if (updateInfo.a == 2) {
                    String policy = updatePolicy.getPolicy();
                    if ("suggested".equals(policy) || "forced".equals(policy)) {
                        ImageClickListener intentBuilder = new ImageClickListener();
                        intentBuilder.type = "update";
                        String title = updatePolicy.getTitle();
                        BaseBundle extras = intentBuilder.extras;
                        extras.putString("intent_title", title);
                        extras.putString("intent_update_policy", updatePolicy.getPolicy());
                        BelsatroArticleData article = updatePolicy.getArticle();
                        // The article key is added only when the policy has an article. The dialog
                        // opens without it otherwise.
                        if (article != null) {
                            extras.putString("intent_article_key", article.getKey());
                        }
                        splashActivity.updateDialog = intentBuilder.build(splashActivity, true);
                    }
                }
                // Runs the captured task before finishing the splash, on every path, whether or
                // not a dialog was built.
                futureTask.run();
                splashActivity.finishSplash();
                return;
            }
            default: {
                g1.i_2 holder = (g1.i_2) firstArg;
                Task task = (Task) secondArg;
                K6.c_2 listener = (K6.c_2) thirdArg;
                U7.f_2 container = (U7.f_2) obj;
                holder.getClass();
                try {
                    // Reads the result from the captured task rather than from obj. Only a
                    // non-null result is converted by holder.b and posted with the listener on the
                    // executor in holder.c.
                    U7.f_2 result = (U7.f_2) task.getResult();
                    if (result != null) {
                        X7.d_2 update = ((g7.i_2) holder.b).b(result);
                        ((Executor) holder.c).execute(new V7.a_2(listener, update, 1));
                    }
                } catch (T7.d_2 ignored) {
                    // failure is ignored
                }
                return;
            }
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        R3.d_2 viewModel = (R3.d_2) this.first;
        N3.b_2 helper = (N3.b_2) this.second;
        F6.c_2 credential = (F6.c_2) this.third;
        // N3.b_2.a runs with the view model's application on every failure, before either branch
        // below.
        Application application = viewModel.c();
        helper.getClass();
        N3.b_2.a(application);
        // A collision failure is handed back together with the captured credential. Any other failure
        // is reported as a wrapped error.
        if (exception instanceof FirebaseAuthUserCollisionException) {
            viewModel.h(credential);
        } else {
            viewModel.g(results.Resource.failure(exception));
        }
    }

    /**
     * Tag 7 redraws a vote button from the vote state in obj. The default branch sets a contest
     * card's action button from the can-vote result in obj.
     */
    @Override
    public final void onTransactionResult(Object obj) {
        Integer buttonColor = null;
        BelsatroImageData icon = null;
        Object thirdArg = this.third;
        Object secondArg = this.second;
        Object firstArg = this.first;
        switch (this.tag) {
            case 7: {
                BelsatroVoteButton voteButtonView = (BelsatroVoteButton) firstArg;
                BelsatroContestData contest = (BelsatroContestData) secondArg;
                BelsatroParticipantData participant = (BelsatroParticipantData) thirdArg;
                Boolean voted = (Boolean) obj;
                // A null result counts as not voted.
                if (voted == null) {
                    voteButtonView.voteState = false;
                } else {
                    int id = BelsatroVoteButton.ID;
                    voteButtonView.getClass();
                    voteButtonView.voteState = voted;
                }
                // Drops any posted refreshRunnable before refreshing now. A new refresh is
                // scheduled further down only while the contest is running.
                voteButtonView.removeCallbacks(voteButtonView.refreshRunnable);
                voteButtonView.refreshState();
                // A missing contest or participant, or a contest that is not running, hides the
                // button but keeps its layout space.
                if (contest != null && participant != null) {
                    contest.getStyle();
                    voteButtonView.getClass();
                    participant.getStyle();
                    voteButtonView.getClass();
                    participant.getVoteCountData().getMyVotes().hasVoted();
                    voteButtonView.getClass();
                    voteButtonView.skinType = contest.getSkinType();
                    voteButtonView.voteRemovalAllowed = (voteButtonView.contestConfig = contest.getContestConfig()).isVoteRemovalAllowed();
                    voteButtonView.contestVotes = contest.getVoteCountData().getMyVotes().getTotalCount();
                    voteButtonView.participantVotes = participant.getVoteCountData().getMyVotes().getTotalCount();
                    Object client = api.WebClient.instance;
                    if (!contest.isRunning()) {
                        voteButtonView.setVisibility(View.INVISIBLE);
                    } else {
                        // Creates the binding on first use. If creation still yields null, styling
                        // is skipped, but the state read and refresh scheduling below still run
                        // where they are guarded separately.
                        if (voteButtonView.binding == null) {
                            voteButtonView.binding = VoteButtonBinding.create(voteButtonView.getContext(), voteButtonView.parent);
                        }
                        if (voteButtonView.binding != null) {
                            if ("one_vs_one".equals(voteButtonView.skinType)) {
                                voteButtonView.binding.dividerView.setVisibility(View.VISIBLE);
                                voteButtonView.binding.subtitleView.setOnClickListener(new VoteButtonClickListener(voteButtonView, 1));
                                boolean voteState = voteButtonView.voteState;
                                VoteButtonBinding binding = voteButtonView.binding;
                                if (binding != null) {
                                    binding.subtitleView.setTextColor(-1);
                                    Context context = voteButtonView.getContext();
                                    boolean hasVoted = participant.getVoteCountData().hasVoted();
                                    boolean isRunning = contest.isRunning();
                                    BelsatroVoteButtonConfigData voteButton = contest.getContestConfig().getVoteButton();
                                    Integer textColor;
                                    if (voteButton != null) {
                                        icon = hasVoted ? voteButton.getVotedIcon() : voteButton.getIcon();
                                        BelsatroStyle style = voteButton.getStyle();
                                        if (style != null) {
                                            // With a configured style, a participant already voted
                                            // for takes the primary colour and the text colour
                                            // from the style; otherwise the secondary colour is
                                            // used. Without a button config all three branches
                                            // pick the same tint.
                                            buttonColor = hasVoted
                                                    ? Integer.valueOf(BelsatroUtil.color().hexToColor(style.getPrimaryColor()))
                                                    : Integer.valueOf(BelsatroUtil.color().hexToColor(style.getSecondaryColor()));
                                            textColor = BelsatroUtil.color().hexToColor(style.getTextColor());
                                        } else {
                                            textColor = null;
                                        }
                                    } else {
                                        if (voteState && isRunning) {
                                            buttonColor = ContextCompat.getColor(context, R.color.vote_button_tint);
                                        } else if (hasVoted) {
                                            buttonColor = ContextCompat.getColor(context, R.color.vote_button_tint);
                                        } else {
                                            buttonColor = ContextCompat.getColor(context, R.color.vote_button_tint);
                                        }
                                        textColor = null;
                                    }
                                    if (icon != null) {
                                        images.ContestImageLoader.load(icon).into(voteButtonView.binding.imageView);
                                    } else {
                                        voteButtonView.binding.imageView.setImageResource(hasVoted ? R.drawable.ic_favourite_on : R.drawable.ic_favourite_off);
                                    }
                                    // Any colour still missing falls back here. The button gets
                                    // the default tint, and the text gets a colour contrasting
                                    // with the button.
                                    if (buttonColor == null) {
                                        buttonColor = ContextCompat.getColor(context, R.color.vote_button_tint);
                                    }
                                    if (textColor == null) {
                                        textColor = BelsatroUtil.color().getContrastColor(buttonColor);
                                    }
                                    BelsatroMyVotes myVotes = contest.getVoteCountData().getMyVotes();
                                    if (!hasVoted) {
                                        // The contest's own vote total also counts. For example, a
                                        // participant not voted for, in a contest where this user
                                        // cast 2 votes, still shows results.
                                        hasVoted = myVotes.getTotalCount() > 0;
                                    }
                                    // Results show only when votes are not hidden and the user has
                                    // voted or the contest has ended. For example, hidden votes
                                    // never show, whatever the counts.
                                    boolean showResults = !contest.isVotesHidden() && (hasVoted || !contest.isRunning());
                                    if (voteButtonView.binding != null) {
                                        if (showResults) {
                                            if (participant.getVoteCountData().hasVoted()) {
                                                voteButtonView.setCardBackgroundColor(voteButtonView.getResources().getColor(R.color.vote_result_voted));
                                            } else {
                                                voteButtonView.setCardBackgroundColor(voteButtonView.getResources().getColor(R.color.vote_result_not_voted));
                                            }
                                            // The subtitle shows the participant's share of all
                                            // contest votes as computed by getPercentage.
                                            voteButtonView.binding.subtitleView.setText(voteButtonView.getContext().getString(R.string.vote_percent, Integer.valueOf(BelsatroUtil.text().getPercentage(participant.getVoteCountData().getTotalVoteCount(), contest.getVoteCountData().getTotalVoteCount()))));
                                        } else {
                                            voteButtonView.setCardBackgroundColor(-1);
                                        }
                                        // Animates only when the opposite animation is not already
                                        // under way. When showing results, the divider fades in
                                        // only if the button alpha is at least 1. When hiding
                                        // them, it fades out only if the divider alpha is at least
                                        // 1.
                                        if ((!showResults || !(voteButtonView.getAlpha() < 1.0f)) && (showResults || !(voteButtonView.binding.dividerView.getAlpha() < 1.0f))) {
                                            if (showResults) {
                                                voteButtonView.binding.dividerView.setAlpha(0.0f);
                                                voteButtonView.binding.dividerView.setScaleX(0.0f);
                                                voteButtonView.binding.dividerView.setScaleY(0.0f);
                                                BelsatroVoteButton.fadeIn(voteButtonView.binding.dividerView);
                                            } else {
                                                BelsatroVoteButton.fadeOut(voteButtonView.binding.dividerView);
                                            }
                                        }
                                    }
                                    BelsatroUtil.image(voteButtonView.binding.imageView).changeIconTint(buttonColor);
                                    BelsatroUtil.text(voteButtonView.binding.titleView).setTextColor(textColor).setVisibility(8);
                                }
                            } else {
                                voteButtonView.binding.dividerView.setVisibility(View.GONE);
                                voteButtonView.binding.subtitleView.setOnClickListener(null);
                                boolean voteState = voteButtonView.voteState;
                                if (voteButtonView.binding != null) {
                                    // Any skin other than one_vs_one is redrawn as "normal" and
                                    // stored back on the view.
                                    voteButtonView.skinType = "normal";
                                    Context context = voteButtonView.getContext();
                                    boolean hasVoted = participant.getVoteCountData().hasVoted();
                                    Integer color;
                                    // The primary colour is used only for a running contest the
                                    // user has not voted in that allows paid votes. Every other
                                    // case uses the default tint.
                                    if (contest.isRunning() && !voteState && contest.isPaidVoteAllowed()) {
                                        color = ContextCompat.getColor(context, R.color.belsatro_primary);
                                    } else {
                                        color = ContextCompat.getColor(context, R.color.vote_button_tint);
                                    }
                                    int contrastColor = BelsatroUtil.color().getContrastColor(color);
                                    BelsatroVoteButtonConfigData voteButton = contest.getContestConfig().getVoteButton();
                                    if (voteButton != null) {
                                        icon = hasVoted ? voteButton.getVotedIcon() : voteButton.getIcon();
                                        BelsatroStyle style = voteButton.getStyle();
                                        if (style != null) {
                                            // Style colours override the base colour and the
                                            // contrast colour, and each hexToColor call is given
                                            // the current value as its fallback.
                                            color = hasVoted ? BelsatroUtil.color().hexToColor(style.getPrimaryColor(), color) : BelsatroUtil.color().hexToColor(style.getSecondaryColor(), color);
                                            contrastColor = BelsatroUtil.color().hexToColor(style.getTextColor(), Integer.valueOf(contrastColor));
                                        }
                                    }
                                    if (icon != null) {
                                        images.ContestImageLoader.load(icon).into(voteButtonView.binding.imageView);
                                    } else {
                                        voteButtonView.binding.imageView.setImageResource(hasVoted ? R.drawable.ic_favourite_on : R.drawable.ic_favourite_off);
                                    }
                                    BelsatroUtil.image(voteButtonView.binding.imageView).changeIconTint(color);
                                    // The vote count is shown only when showCount is set.
                                    // Otherwise the title is GONE.
                                    BelsatroUtil.text(voteButtonView.binding.titleView).setTextColor(contrastColor).formatNumber(voteButtonView.participantVotes).setVisibility(voteButtonView.showCount ? 0 : 8);
                                    boolean canVotePaid = VoteService.canVotePaid(contest, participant);
                                    // With no vote state and no paid vote possible, the icon is
                                    // dimmed to 0.2 alpha and the button disabled. Either
                                    // condition alone keeps it enabled at full alpha.
                                    if (!voteState && !canVotePaid) {
                                        BelsatroUtil.view(voteButtonView.binding.imageView).changeViewAlpha(0.2f);
                                        voteButtonView.setEnabled(false);
                                    } else {
                                        BelsatroUtil.view(voteButtonView.binding.imageView).changeViewAlpha(1.0f);
                                        voteButtonView.setEnabled(true);
                                    }
                                    voteButtonView.binding.titleView.postInvalidate();
                                }
                            }
                        }
                        String contestKey = voteButtonView.contestKey;
                        String participantKey = voteButtonView.participantKey;
                        if (voteButtonView.binding != null) {
                            // Starts an asynchronous tag-8 read, handled by readRealm, which may
                            // post a free-vote countdown for this button.
                            BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroRealmRead) new TaggedCallback(voteButtonView, contestKey, participantKey, 8)).runTransactionAsync();
                        }
                        voteButtonView.scheduleRefresh();
                        ResultCallback resultCallback = new DispatchingResultCallback(voteButtonView, 19);
                        VoteService instance = VoteService.instance;
                        // Submits a tag-17 DispatchRunnable with the contest, the participant and
                        // a tag-19 result callback bound to this view to the resource pool.
                        ResourcePool.submit(new DispatchRunnable(contest, participant, resultCallback, 17));
                    }
                } else {
                    voteButtonView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            default: {
                ContestCardHolder cardHolder = (ContestCardHolder) firstArg;
                BelsatroContestData contest = (BelsatroContestData) secondArg;
                BelsatroParticipantData participant = (BelsatroParticipantData) thirdArg;
                Boolean canVote = (Boolean) obj;
                cardHolder.getClass();
                // A null result counts as false. The button then offers "get more votes" for a
                // running contest with a shop key, and is otherwise disabled and labelled as
                // voted.
                if (canVote != null && canVote) {
                    cardHolder.actionButton.setEnabled(true);
                    cardHolder.actionButton.setBackgroundTintList(ColorStateList.valueOf(AppContext.getContext().getResources().getColor(R.color.vote_button_background)));
                    cardHolder.actionButton.setText(R.string.vote_action);
                    cardHolder.actionButton.setOnClickListener(new ContestActionListener(contest, participant, 1));
                } else if (contest != null && participant != null && !!contest.isRunning() && contest != null && !TextUtils.isEmpty(contest.getShopKey())) {
                    cardHolder.actionButton.setEnabled(true);
                    cardHolder.actionButton.setBackgroundTintList(ColorStateList.valueOf(AppContext.getContext().getResources().getColor(R.color.belsatro_primary)));
                    cardHolder.actionButton.setText(R.string.get_more_votes);
                    cardHolder.actionButton.setOnClickListener(new ContestActionListener(contest, participant, 2));
                } else {
                    cardHolder.actionButton.setOnClickListener(null);
                    cardHolder.actionButton.setEnabled(false);
                    // The disabled button takes the primary tint only when the participant has
                    // paid votes from this user.
                    if (participant != null && participant.getVoteCountData().getMyVotes().getPaidCount() > 0) {
                        cardHolder.actionButton.setBackgroundTintList(ColorStateList.valueOf(AppContext.getContext().getResources().getColor(R.color.belsatro_primary)));
                    } else {
                        cardHolder.actionButton.setBackgroundTintList(ColorStateList.valueOf(AppContext.getContext().getResources().getColor(R.color.vote_button_background)));
                    }
                    cardHolder.actionButton.setText(R.string.voted_action);
                }
                return;
            }
        }
    }

    /**
     * Tag 0 opens a chat channel's message stream, tag 3 follows a set rating, and the default
     * branch (tag 13) finishes app registration after Firebase login.
     */
    @Override
    public final void onSuccess() {
        Object thirdArg = this.third;
        Object secondArg = this.second;
        Object firstArg = this.first;
        switch (this.tag) {
            case 0: {
                ChatFragment chatFragment = (ChatFragment) firstArg;
                ConvoChannelRequest channelConnection = (ConvoChannelRequest) secondArg;
                String key = (String) thirdArg;
                int mode = ChatFragment.DEFAULT_MODE;
                chatFragment.getClass();
                // The channel key must be stored first, because the MessagesConnection below is
                // built from chatFragment.channelKey.
                chatFragment.channelKey = channelConnection.channelKey;
                MessagesConnection messagesConnection = new MessagesConnection(key, chatFragment.channelKey);
                messagesConnection.resultListener = new ChatTransactionCallback(chatFragment, 5);
                messagesConnection.start();
                return;
            }
            case 3: {
                TaggedLogger logger = (VoteService) firstArg;
                String contestKey = (String) thirdArg;
                String participantKey = (String) secondArg;
                VoteService instance = VoteService.instance;
                logger.logInfo("rating set!");
                // After the rating is set, runs a tag-2 ContestResultTransaction for the contest
                // key from third and the participant key from second asynchronously.
                BelsatroRealmHelper.transaction((Realm.Transaction) new ContestResultTransaction((VoteService) logger, contestKey, participantKey, null, 2)).runTransactionAsync();
                return;
            }
            default: {
                AuthController authController = (AuthController) firstArg;
                RegisterConnection registerConnection = (RegisterConnection) secondArg;
                Uri uri = (Uri) thirdArg;
                authController.getClass();
                boolean isNewUser = registerConnection.newUser;
                Logger2.print("AppAuth", "App Registration success, isNewUser[%s]", 0, false, Boolean.valueOf(isNewUser));
                // The profile image is set only for a new user who brought an image uri. The load
                // is queued on the image loader's executor and not awaited.
                if (isNewUser && uri != null) {
                    Logger2.print("AppAuth", "setProfileImage: %s", 0, false, uri);
                    ImageRequest imageRequest = new ImageRequest(uri.toString());
                    imageRequest.listener = new ProfileImageListener(authController, 2);
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.getClass();
                    DispatchTask loadTask = new DispatchTask(0, imageLoader, imageRequest);
                    imageLoader.executor.execute(loadTask);
                }
                // Runs right after queuing the image load, so registration completion, the session
                // refresh and the profile update do not wait for the image.
                authController.onRegistrationComplete(authController, isNewUser);
                AppContext.instance.userSession.refresh();
                AppContext.instance.userSession.updateMyProfileToFirebase();
                return;
            }
        }
    }

    /**
     * Does nothing when the contest is missing or renewal is off. The participant may be null when
     * it is passed to canVoteFree.
     */
    @Override
    public final void readRealm(Realm realm) {
        BelsatroVoteButton voteButtonView = (BelsatroVoteButton) this.first;
        String contestKey = (String) this.third;
        String participantKey = (String) this.second;
        int id = BelsatroVoteButton.ID;
        voteButtonView.getClass();
        BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);
        BelsatroParticipantData contestParticipant = BelsatroParticipantData.getContestParticipant(realm, participantKey);
        if (contest == null || !contest.isRenewEnabled()) {
            return;
        }
        boolean canVoteFree = VoteService.canVoteFree(realm, contest, contestParticipant);
        long nextFreeVote = VoteService.getNextFreeVoteTime(realm, contestKey, participantKey);
        long currentTimeMillis = System.currentTimeMillis();
        // Posts a FreeVoteTimerRunnable with the current time and the next free-vote time, so the
        // countdown is driven outside this read.
        ResourcePool.post(new FreeVoteTimerRunnable(voteButtonView, currentTimeMillis, nextFreeVote, canVoteFree, contest));
    }

    /**
     * Returns a detached copy of the local profile, or null when none exists. Along the way it may
     * request a remote refresh and apply sign-in values from the map in third.
     */
    @Override
    public final Object runTransaction(Realm realm) {
        MyProfileConnection profileConnection = (MyProfileConnection) this.first;
        Date date = (Date) this.second;
        Map map = (Map) this.third;
        profileConnection.getClass();
        BelsatroMyProfile profile = AppContext.instance.userSession.readMyProfile(realm);
        Date internalUpdateTime = profile != null ? profile.getInternalUpdateTime() : null;
        // A refresh is requested when the local profile has no update time, or when the given date
        // is later. For example, a local time of 10:00 and a date of 10:05 refresh, while a null
        // date with a local time set only logs.
        if (internalUpdateTime == null || (date != null && date.after(internalUpdateTime))) {
            RemoteRequest request = RemoteRequests.create();
            request.delay = 0L;
            request.listener = new ProfileRefreshCallback(8);
            request.send(true);
        } else {
            Logger2.info("MyProfileFConnection", "My profile is already up to date");
        }
        // Sign-in values are copied only when the resource flag is on and a profile exists. The
        // map must then be non-null, and a key present with a null value sets that field to null.
        if (AppContext.getBoolean(R.bool.update_profile_from_sign_in) && profile != null) {
            if (map.containsKey("name")) {
                profile.setFullName((String) map.get("name"));
            }
            if (map.containsKey("email")) {
                profile.setEmail((String) map.get("email"));
            }
            if (map.containsKey("gender")) {
                profile.setGender((String) map.get("gender"));
            }
            if (map.containsKey("year_of_birth")) {
                profile.setYearOfBirth((String) map.get("year_of_birth"));
            }
            // Consents are applied only when the value is itself a Map. Each entry's value must be
            // a Boolean, since it is cast and unboxed.
            if (map.containsKey("consents") && (map.get("consents") instanceof Map)) {
                Map consents = (Map) map.get("consents");
                if (consents != null && !consents.isEmpty()) {
                    for (Map.Entry entry : (Set<Map.Entry>) consents.entrySet()) {
                        // Finds the consent row by key, or creates one with that key, so repeated
                        // keys update a single row.
                        BelsatroUserConsentData consentData = (BelsatroUserConsentData) realm.where(BelsatroUserConsentData.class).equalTo("consentKey", (String) entry.getKey()).findFirst();
                        if (consentData == null) {
                            consentData = new BelsatroUserConsentData();
                            consentData.setConsentKey((String) entry.getKey());
                        }
                        consentData.setConsent(((Boolean) entry.getValue()).booleanValue());
                        Logger2.debug("MyProfileFConnection", "ReadConsent: %s: %s", consentData.getConsentKey(), Boolean.valueOf(consentData.isConsent()));
                        realm.copyToRealmOrUpdate(consentData);
                    }
                }
            }
        }
        // copyToRealmOrUpdate saves the edited profile, and copyFromRealm returns a detached copy
        // that can be used after this transaction ends.
        return profile != null ? (BelsatroMyProfile) realm.copyFromRealm(realm.copyToRealmOrUpdate(profile)) : profile;
    }
}
