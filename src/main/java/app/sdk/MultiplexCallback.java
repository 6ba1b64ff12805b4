/*
 * Holds one target object and an int kind, and implements many unrelated callback interfaces, so
 * one class can be passed wherever any of them is expected. Each callback method casts the target
 * to the type it needs. Eight methods serve several uses: apply, execute, onContestData, i,
 * invoke, onDataLoaded, onTransactionResult and then(Task). These switch on kind, and their
 * default branch takes every value not listed. The same number means different things in different
 * methods: 4 selects the subscription check in execute but a listener call in invoke. Both fields
 * are final, so callers must pair kind and target correctly when they construct the object, and a
 * target of the wrong type fails with a ClassCastException in the branches that cast it.
 */
package app.sdk;

import app.datastore.CachedDataLoader;
import B4.A_2;
import B4.z_2;

import androidx.core.view.ViewCompat;

import androidx.core.view.ContentInfoCompat;

import account.ProfileScreen;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b5.E_2;
import b5.k_2;
import b5.n_2;

import com.google.gson.JsonObject;

import app.bridge.TaggedCallback;

import callback.RequestErrorHandler;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroVoteButtonConfigData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.image.BelsatroParallaxImageView;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.ortiz.touchview.TouchImageView;

import app.consent.ConsentView;
import app.consent.SubConsentFragment;
import app.consent.SubConsentViewHolder;

import app.contest.ContestScreen;

import app.contest.ui.ContestFragment;
import app.contest.ui.ContestLoaderFragment;
import app.contest.ui.ContestVersusFragment;

import app.core.AppContext;
import app.datastore.DataHelpers;
import app.core.UserSession;

import app.sup.editor.SupArticleScreen;
import app.sup.editor.SupImageViewHolder;

import app.fragment.BaseFragment;

import gallery.ImageViewHolder;

import header.ContestHeaderAdapter;
import header.ContestHeaderFragment;

import app.image3.BitmapCallback;

import app.imagepicker.ui.ImageAdapter;
import app.imagepicker.ui.ImagePickCallbacks;
import app.imagepicker.ui.ImageSelectFragment;

import images.ContestImageLoader;

import io.realm.Realm;

import j4.B_2;
import j4.N_2;
import j4.f0_2;
import j4.z0_2;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import kotlin.text.Charsets;

import app.log.Logger2;

import network.RequestQueue;

import o4.o_2;

import app.ordering.ContestOrderingAdapter;
import app.ordering.ContestOrderingFragment;

import picker.ActivityHolder;
import picker.ResultHolder;

import app.contest2.ContestDataListener;
import app.contest2.ContestParticipantsFragment;
import app.contest2.ZoomListener;

import app.request.CurrentUserRequest;

import R.SwitchTask;

import app.screens.RatingContestFragment;

import web.requests.FetchAppDataRequest;

import app.datastore.DataCallback;
import app.purchase.RestoreSubscriptionRequest;
import app.datastore.DataTransaction;
import app.billing2.ShopManager;

import sorting.ParticipantComparator;

import firebase.sync.RefreshListener;

import app.image3.DispatchTask;

import ui.PendingAction;

import app.model.ResourcePool;

import app.video.WebEmbedVideoLayout;

import app.contest.vote.VoteService;

/**
 * Shared callback that dispatches on {@code kind} to the handler that belongs to {@code target}.
 */
public final class MultiplexCallback implements
        BitmapCallback,
        androidx.activity.result.ActivityResultCallback,
        Realm.Transaction,
        BelsatroRealmHelper.TransactionResultListener,
        ContestDataListener,
        DataCallback,
        ZoomListener,
        j8.d_2,
        u2.i_2,
        o2.c_2,
        BelsatroRealmHelper.BelsatroTransaction,
        RefreshListener,
        BelsatroRealmHelper.TransactionSuccessListener,
        f4.h_2,
        k_2,
        b5.d_2,
        p4.c_2,
        z_2,
        V.d_2,
        v7.a_2,
        Continuation,
        SuccessContinuation,
        W3.e_2 {
    /**
     * Selects the branch inside the multi-purpose methods. Single-purpose methods such as
     * onBitmapLoaded, onZoom and onRefresh ignore it. A value a method does not list is handled by
     * that method's default branch rather than rejected.
     */
    public final int kind;
    /**
     * Object each callback works on. Its required type depends on which interface method is called
     * and, for the switching methods, on kind. Kind 4 in execute is the only branch that ignores
     * it.
     */
    public final Object target;

    /**
     * Performs no validation. Whether the target's type matches the kind is only discovered when a
     * callback runs and casts it.
     */
    public MultiplexCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onBitmapLoaded(String key, Bitmap bitmap) {
        // The key argument and kind are ignored. The bitmap is not applied to the layout here but
        // wrapped, with the layout, in a DispatchTask tagged 26 and handed to ResourcePool.post.
        WebEmbedVideoLayout webEmbedVideoLayout = (WebEmbedVideoLayout) this.target;
        ResourcePool.post(new DispatchTask(26, webEmbedVideoLayout, bitmap));
    }

    @Override
    public Object apply(Object input) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 2 folds cursor rows into the target map and returns null. Every other kind
        // serializes the input and returns UTF-8 bytes.
        switch (kind) {
            case 2:
                {
                    Map map = (Map) target;
                    Cursor cursor = (Cursor) input;
                    // Reads from the cursor's current position until moveToNext returns false. The
                    // cursor is not closed here, so closing stays with the caller. Column 0 is the
                    // long key and columns 1 and 2 form each set element.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        // Creates each id's set lazily on first sight. Rows (5,a,b), (5,c,d),
                        // (7,e,f) yield {5: {(a,b), (c,d)}, 7: {(e,f)}}. Whether identical pairs
                        // collapse depends on the equals and hashCode of f4.i_2.
                        Set set = (Set) map.get(id);
                        if (set == null) {
                            set = new HashSet();
                            map.put(id, set);
                        }
                        set.add(new f4.i_2(cursor.getString(1), cursor.getString(2)));
                    }
                    return null;
                }
            default:
                {
                    Y7.H_2 event = (Y7.H_2) input;
                    // Turns the event into a string through Y7.I_2.b.o. The next line encodes that
                    // string as UTF-8, so non-ASCII characters take more than one byte each.
                    String encoded = Y7.I_2.b.o(event);
                    byte[] bytes = encoded.getBytes(Charsets.UTF_8);
                    return bytes;
                }
        }
    }

    @Override
    public void b(Object listener) {
        // Forwards the exception stored as target to the given listener's e method. The exception
        // is fixed at construction, so every listener passed in receives the same instance.
        Exception exception = (Exception) this.target;
        ((o_2) listener).e(exception);
    }

    @Override
    public void onZoom(final float value) {
        RatingContestFragment zoomTarget = (RatingContestFragment) this.target;
        // Does nothing until the fragment has contest data. When it does, participantData is
        // dereferenced without a check, so it must also be set by then.
        if (zoomTarget.contestData != null) {
            BelsatroRatingConfig rating = zoomTarget.contestData.getContestConfig().getRating();
            // A missing rating config or one with sub-ratings stops the submission, so only plain
            // single ratings are sent from a zoom change.
            if (rating == null || rating.hasSubRatings()) {
                return;
            }
            // Scales the zoom value from the 0..maxRating range into the per-participant range and
            // truncates toward zero. For example, value 3.5, maxRating 5 and maxPerParticipant 10
            // give (3.5 / 5) * 10 = 7. The last three arguments are passed as null.
            VoteService.getInstance().submitRating(zoomTarget.contestData.getKey(), zoomTarget.participantData.getKey(), (int) ((value / rating.getMaxRating()) * rating.getMaxPerParticipant()), null, null, null);
        }
    }

    @Override
    public void d() {
        // Ignores kind and simply delegates to the target's a method.
        q0.k0_2 owner = (q0.k0_2) this.target;
        owner.a();
    }

    @Override
    public int e(Object value) {
        // Returns 1 when codecInfo.b equals either format.B or A_2.b(format) and
        // codecInfo.c(format, false) is true. Otherwise it returns 0, so a type mismatch returns
        // before c is ever called.
        N_2 format = (N_2) this.target;
        B4.o_2 codecInfo = (B4.o_2) value;
        Pattern pattern = A_2.a;
        String sampleMimeType = format.B;
        String mimeType = codecInfo.b;
        int matches;
        // The two string comparisons are alternatives: a match on either one is enough to go on to
        // the codecInfo.c check.
        if (!mimeType.equals(sampleMimeType) && !mimeType.equals(A_2.b(format))) {
            matches = 0;
        } else {
            matches = 1;
        }
        if (matches == 0) {
            return 0;
        }
        return codecInfo.c(format, false) ? 1 : 0;
    }

    @Override
    public void execute(Realm realm) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 4 checks subscriptions, 8 updates the profile city, 23 delegates to the realm
        // helper, 25 decides whether to fetch the current user, and any other kind stores a
        // profile parsed from JSON.
        switch (kind) {
            case 4:
                {
                    Date dateNow = BelsatroUtil.time().getDateNow();
                    // Looks for the first purchase that still grants access but whose expiration
                    // lies before the current date. At most one such purchase is handled per call,
                    // even if several match.
                    BelsatroPurchaseData purchaseData = (BelsatroPurchaseData) realm.where(BelsatroPurchaseData.class)
                            .equalTo("subData.access", Boolean.TRUE).lessThan("subData.expiration", dateNow).findFirst();
                    if (purchaseData != null) {
                        // The purchase's package key must match a stored shop package. Without
                        // one, only the log line below is written and no restore request is built.
                        BelsatroShopPackage shopPackage = (BelsatroShopPackage) realm.where(BelsatroShopPackage.class)
                                .equalTo("key", purchaseData.getPackageKey()).findFirst();
                        if (shopPackage != null) {
                            Logger2.log("SDK-Shop", "AppSubCheck: Found expired subscription[%s]", 0, false,
                                    shopPackage.getPlayId());
                            String shopKey = purchaseData.getShopKey();
                            purchaseData.getPackageKey();
                            String purchaseToken = purchaseData.getPurchaseToken();
                            ShopManager.getInstance();
                            // The loader is configured field by field: the shop key as cache key,
                            // a realm transaction wrapping DataTransaction(token, 11), a
                            // SwitchTask(0) consumer, a RequestErrorHandler(3), and a
                            // RestoreSubscriptionRequest(token). It is fired only at the final
                            // refreshFromServer(true) call, after all of these are set.
                            CachedDataLoader request = new CachedDataLoader();
                            request.tag = "subscription-helper";
                            request.cacheKey = shopKey;
                            request.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new DataTransaction(purchaseToken,
                                    11));
                            request.dataConsumer = new SwitchTask(0);
                            TimeUnit.DAYS.toMillis(7L);
                            request.cacheTimeoutMs = 0L;
                            request.errorListener = new RequestErrorHandler(3);
                            request.pendingRequest = new RestoreSubscriptionRequest(purchaseToken);
                            request.refreshFromServer(true);
                        } else {
                            Logger2.log("SDK-Shop", "AppSubCheck: Unable to find package for purchase_key[%s]", 0, false,
                                    purchaseData.getKey());
                        }
                    } else {
                        // Reached when no purchase matches the access-and-expired query.
                        Logger2.log("SDK-Shop", "AppSubCheck: all OK", 0, false);
                    }
                    return;
                }
            case 8:
                {
                    BelsatroCityLocationData belsatroCityLocationData = (BelsatroCityLocationData) target;
                    AppContext appContext = AppContext.instance;
                    // Without a stored profile, nothing is written and the city is dropped.
                    BelsatroMyProfile myProfile = appContext.userSession.readMyProfile(realm);
                    if (myProfile != null) {
                        // Writes only when the profile has no city or the stored city's uuid
                        // differs from the new one, so repeating the same city is a no-op. The
                        // incoming city must have a non-null uuid for the comparison.
                        if (myProfile.getCity() == null || !myProfile.getCity().getUuid().equals(belsatroCityLocationData.getUuid())) {
                            // The city is first copied into the realm and the managed copy is
                            // attached to the profile. The profile is then saved through the
                            // session and copied back into the realm.
                            myProfile.setCity(realm.copyToRealmOrUpdate(belsatroCityLocationData));
                            AppContext.instance.userSession.saveProfile(myProfile);
                            realm.copyToRealmOrUpdate(myProfile);
                            return;
                        }
                        return;
                    }
                    return;
                }
            case 23:
                // Hands the realm of this transaction to the target helper's static writeToRealm.
                BelsatroRealmHelper.writeToRealm((BelsatroRealmHelper) target, realm);
                return;
            case 25:
                {
                    AppContext appContext = (AppContext) target;
                    UserSession userSession = appContext.userSession;
                    boolean isLoggedIn = userSession.isLoggedIn();
                    BelsatroMyProfile myProfile = userSession.readMyProfile(realm);
                    RequestQueue instance = RequestQueue.getInstance();
                    // Queues a CurrentUserRequest only when the session is logged in and no
                    // profile is stored yet. A logged-out session, or one that already has a
                    // profile, only logs.
                    if (isLoggedIn && myProfile == null) {
                        instance.add(new CurrentUserRequest());
                        return;
                    } else {
                        appContext.log("Not updating profile");
                        return;
                    }
                }
            default:
                {
                    // The target is a JsonObject here. The parsed profile is written to the realm
                    // only when parsing succeeds, but saveProfile is called either way and so
                    // receives null when readSingleProfile returns null.
                    BelsatroMyProfile profile = BelsatroMyProfile.readSingleProfile((JsonObject) target);
                    if (profile != null) {
                        realm.copyToRealmOrUpdate(profile);
                    }
                    AppContext.instance.userSession.saveProfile(profile);
                    return;
                }
        }
    }

    @Override
    public void onActivityResult(Object value) {
        ResultHolder resultHolder = (ResultHolder) this.target;
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) value;
        int resultCode = result.getResultCode();
        ActivityHolder activityHolder = resultHolder.holder;
        // -1 is Activity.RESULT_OK. Any other code, including a cancel, takes the path below,
        // which sets result 0 (RESULT_CANCELED) and finishes the activity.
        if (resultCode == -1) {
            Intent intent = result.getData();
            // Prefers the URI carried by the result intent. When the intent or its data is null,
            // it falls back to resultHolder.fallbackUri, which may itself be null.
            Uri data = intent != null ? intent.getData() : null;
            if (data == null) {
                data = resultHolder.fallbackUri;
            }
            activityHolder.activity.returnUri(data);
            return;
        }
        Activity activity = activityHolder.activity;
        activity.setResult(0);
        activity.finish();
    }

    @Override
    public void onContestData(BelsatroContestData belsatroContestData, List list) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 10 fills the one-versus-one screen. Any other kind fills the ordering screen. Both
        // ignore a null contest.
        switch (kind) {
            case 10:
                {
                    ContestVersusFragment contestVersusFragment = (ContestVersusFragment) target;
                    if (belsatroContestData == null) {
                        return;
                    }
                    // The content phase starts and the title and text are shown before the
                    // participant list is checked. A contest with no usable participants therefore
                    // still shows its header texts.
                    contestVersusFragment.startContentPhase2();
                    contestVersusFragment.log("updateContestData: %s", belsatroContestData.getKey());
                    contestVersusFragment.contestData = belsatroContestData;
                    contestVersusFragment.titleView.setText(belsatroContestData.getTitle());
                    contestVersusFragment.subtitleView.setText(belsatroContestData.getText());
                    // An empty or null list, or one with fewer than two entries, leaves both vote
                    // buttons and participant views untouched.
                    if (contestVersusFragment.contestData == null || list == null || list.isEmpty()) {
                        return;
                    }
                    contestVersusFragment.log("updateContestParticipants: %s", contestVersusFragment.contestData.getKey());
                    if (list.size() < 2) {
                        return;
                    }
                    String key = contestVersusFragment.contestData.getKey();
                    // Only the first two entries are used: left gets index 0 and right gets index
                    // 1, and any further participants are ignored. Each side is filled only when
                    // its entry is non-null.
                    BelsatroParticipantData belsatroParticipantData = (BelsatroParticipantData) list.get(0);
                    BelsatroParticipantData belsatroParticipantData2 = (BelsatroParticipantData) list.get(1);
                    if (belsatroParticipantData != null) {
                        contestVersusFragment.leftVoteButton.setContestKey(key);
                        contestVersusFragment.leftVoteButton.setParticipantKey(belsatroParticipantData.getKey());
                        contestVersusFragment.leftParticipantView.updateContest(contestVersusFragment.contestData, belsatroParticipantData, "no_button");
                    }
                    if (belsatroParticipantData2 != null) {
                        contestVersusFragment.rightVoteButton.setContestKey(key);
                        contestVersusFragment.rightVoteButton.setParticipantKey(belsatroParticipantData2.getKey());
                        contestVersusFragment.rightParticipantView.updateContest(contestVersusFragment.contestData, belsatroParticipantData2, "no_button");
                        return;
                    }
                    return;
                }
            default:
                {
                    ContestOrderingFragment contestOrderingFragment = (ContestOrderingFragment) target;
                    if (belsatroContestData == null) {
                        return;
                    }
                    contestOrderingFragment.contestData = belsatroContestData;
                    BelsatroStyle style = belsatroContestData.getStyle();
                    // -1 as an Android color int is opaque white. It is the fallback for the
                    // header background and for the button color below.
                    int headerColor = -1;
                    if (style != null) {
                        String bgColor = style.getBgColor();
                        // An empty background color string sets the list background to white
                        // instead of parsing it.
                        contestOrderingFragment.recyclerView.setBackgroundColor(!TextUtils.isEmpty(bgColor) ? BelsatroUtil.color().hexToColor(bgColor) : -1);
                    }
                    // getContestConfig() is dereferenced without a check, so contests reaching
                    // this branch must carry a config.
                    BelsatroContestOrderingData ordering = belsatroContestData.getContestConfig().getOrdering();
                    int size;
                    int buttonColor;
                    // The count text uses the number of ordering positions, or 0 without ordering
                    // data. The button color starts from the position style's primary color, or
                    // -1.
                    if (ordering != null) {
                        size = ordering.getPositions().size();
                        BelsatroStyle positionStyle = ordering.getPositionStyle();
                        if (positionStyle != null) {
                            buttonColor = BelsatroUtil.color().hexToColor(positionStyle.getPrimaryColor(), Integer.valueOf(-1));
                        } else {
                            buttonColor = -1;
                        }
                    } else {
                        buttonColor = -1;
                        size = 0;
                    }
                    BelsatroVoteButtonConfigData voteButton = belsatroContestData.getContestConfig().getVoteButton();
                    if (voteButton != null) {
                        BelsatroStyle buttonStyle = voteButton.getStyle();
                        if (buttonStyle != null) {
                            // A vote-button background color, when its style exists, replaces the
                            // position color. The earlier value is passed as the second argument
                            // of hexToColor.
                            buttonColor = BelsatroUtil.color().hexToColor(buttonStyle.getBgColor(), Integer.valueOf(buttonColor));
                        }
                    }
                    // The count text takes the contrast color of the final button color so it
                    // stays readable on the card.
                    int contrastColor = BelsatroUtil.color().getContrastColor(buttonColor);
                    contestOrderingFragment.card.setCardBackgroundColor(buttonColor);
                    contestOrderingFragment.countText.setTextColor(contrastColor);
                    contestOrderingFragment.countText.setText(AppContext.getString(R.string.app_contest_header_ordering_count_value, Integer.valueOf(size)));
                    contestOrderingFragment.card.setVisibility(View.VISIBLE);
                    ContestOrderingAdapter contestOrderingAdapter = contestOrderingFragment.adapter;
                    // Sorts the caller's list in place before the participants are added, so the
                    // adapter order, and the index computed below, follow ParticipantComparator(2)
                    // rather than the incoming order.
                    Collections.sort(list, new ParticipantComparator(2));
                    contestOrderingAdapter.contestKey = belsatroContestData.getKey();
                    contestOrderingAdapter.ordering = belsatroContestData.getContestConfig().getOrdering();
                    int hiddenVisibility = 8;
                    Integer firstUnvoted = null;
                    // The header view is inflated once per adapter and reused by later callbacks.
                    // Its context comes from activityRef, or from AppContext.getContext() when
                    // that yields null.
                    if (contestOrderingAdapter.headerView == null) {
                        Context context = (Context) contestOrderingAdapter.activityRef.get();
                        contestOrderingAdapter.headerTitle = (TextView) (contestOrderingAdapter.headerView = LayoutInflater.from(context == null ? AppContext.getContext() : context)
                                .inflate(R.layout.item_contest_ordering_progress, null, false)).findViewById(R.id.title_view);
                        BelsatroContestOrderingData belsatroContestOrderingData = contestOrderingAdapter.ordering;
                        int positionCount = belsatroContestOrderingData != null ? belsatroContestOrderingData.getPositions().size() : 0;
                        contestOrderingAdapter.headerTitle.setText(AppContext.getString(R.string.app_contest_ordering_status_message, Integer.valueOf(positionCount)));
                        ImageView arrowIcon = (ImageView) contestOrderingAdapter.headerView.findViewById(R.id.arrow_icon);
                        contestOrderingAdapter.headerTitle.setVisibility(contestOrderingAdapter.selectedPosition != 0 ? View.GONE : View.VISIBLE);
                    }
                    int position = 0;
                    // Finds the sorted index of the first participant with zero own votes. For
                    // totals [2, 0, 0] that is index 1. When all participants have votes, the
                    // index defaults to 0 below.
                    for (BelsatroParticipantData belsatroParticipantData : (List<BelsatroParticipantData>) list) {
                        int totalCount = belsatroParticipantData.getVoteCountData().getMyVotes().getTotalCount();
                        if (firstUnvoted == null && totalCount == 0) {
                            firstUnvoted = position;
                        }
                        contestOrderingAdapter.addItem(belsatroParticipantData, belsatroParticipantData.getKey());
                        position++;
                    }
                    if (firstUnvoted == null) {
                        firstUnvoted = 0;
                    }
                    // A positive selection already on the adapter survives repeated data
                    // callbacks. Only a selection of 0 or less is replaced by the first unvoted
                    // index.
                    if (contestOrderingAdapter.selectedPosition <= 0) {
                        contestOrderingAdapter.selectedPosition = firstUnvoted;
                    }
                    int headerPosition = firstUnvoted;
                    // The progress header is inserted at the first unvoted index, not at the
                    // selected position.
                    contestOrderingAdapter.addHeaderView(contestOrderingAdapter.headerView, headerPosition);
                    String font = AppContext.getString(R.string.app_default_font);
                    BelsatroContestOrderingData belsatroContestOrderingData2 = contestOrderingAdapter.ordering;
                    if (belsatroContestOrderingData2 != null) {
                        BelsatroStyle positionStyle = belsatroContestOrderingData2.getPositionStyle();
                        if (positionStyle != null) {
                            String primaryColor = positionStyle.getPrimaryColor();
                            if (!TextUtils.isEmpty(primaryColor)) {
                                // The header background uses the position style's primary color.
                                // An empty or missing color keeps the white fallback.
                                headerColor = BelsatroUtil.color().hexToColor(primaryColor);
                            }
                        }
                    }
                    int contrastColor2 = BelsatroUtil.color().getContrastColor(headerColor);
                    BelsatroUtil.text(contestOrderingAdapter.headerTitle).setFont(font);
                    contestOrderingAdapter.headerTitle.setTextColor(contrastColor2);
                    contestOrderingAdapter.headerView.setBackgroundColor(headerColor);
                    // 8 is View.GONE, so the title is visible only while the selection is at
                    // position 0.
                    contestOrderingAdapter.headerTitle.setVisibility(contestOrderingAdapter.selectedPosition == 0 ? View.VISIBLE : hiddenVisibility);
                    ContestOrderingAdapter contestOrderingAdapter2 = contestOrderingFragment.adapter;
                    RecyclerView recyclerView = contestOrderingFragment.recyclerView;
                    // Posts PendingAction 9 with the adapter and list 100 ms later through
                    // ResourcePool, after the items and header added above.
                    ResourcePool.postDelayed(new PendingAction(9, contestOrderingAdapter2, recyclerView), 100L);
                    // Embeds a ContestScreen for the same contest key in the fragment's container
                    // before the content phase starts.
                    androidx.fragment.app.Fragment contestScreen = new ContestScreen();
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_contest_key", belsatroContestData.getKey());
                    contestScreen.setArguments(bundle);
                    contestOrderingFragment.addFragment(contestOrderingFragment.fragmentContainer.getId(), contestScreen, false);
                    contestOrderingFragment.startContentPhase2();
                    return;
                }
        }
    }

    @Override
    public long h(long timeUs) {
        p4.r_2 metadata = (p4.r_2) this.target;
        // Computes timeUs * metadata.e / 1,000,000 and passes it to E_2.i together with 0 and
        // metadata.j - 1. For example, timeUs 2,000,000 with e = 44,100 gives 88,200.
        return E_2.i(timeUs * metadata.e / 1000000L, 0L, metadata.j - 1L);
    }

    @Override
    public void i(v7.c_2 provider) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 17 stores the provided value, 18 registers a listener, 21 passes the value to
        // Z6.c_2.y and clears a reference, and any other kind stores the value in an
        // AtomicReference.
        switch (kind) {
            case 17:
                {
                    K6.b_2 holder = (K6.b_2) target;
                    K6.a_2 value = (K6.a_2) provider.get();
                    holder.b.set(value);
                    return;
                }
            case 18:
                {
                    K6.c_2 listener = (K6.c_2) target;
                    // Looks up the entry named "firebase" from the provided object and uses its i
                    // field as the handler.
                    g1.i_2 handler = ((T7.j_2) (W7.a_2) provider.get()).a("firebase").i;
                    ((Set) handler.d).add(listener);
                    Task task = ((U7.e_2) handler.a).b();
                    task.addOnSuccessListener((Executor) handler.c, new TaggedCallback(handler, task, listener, 24));
                    return;
                }
            case 21:
                {
                    // The reference is read from the target before the provided value is passed to
                    // Z6.c_2.y. After that call, the reference is set to null.
                    AtomicReference reference = (AtomicReference) ((g1.l_2) target).c;
                    Z6.c_2.y(provider.get());
                    reference.set(null);
                    return;
                }
            default:
                ((AtomicReference) ((g1.c_2) target).c).set((G6.a_2) provider.get());
                return;
        }
    }

    @Override
    public void invoke(Object listener) {
        int kind = this.kind;
        Object target = this.target;
        // Each kind calls a different method of the listener with the target. Kinds 3 and 6 both
        // call o, with 6 passing target.a.M instead of the target itself.
        switch (kind) {
            case 3:
                ((z0_2) listener).o((f0_2) target);
                return;
            case 4:
                ((z0_2) listener).f((Y4.w_2) target);
                return;
            case 5:
                ((z0_2) listener).E((O4.c_2) target);
                return;
            case 6:
                ((z0_2) listener).o(((B_2) target).a.M);
                return;
            case 7:
                ((z0_2) listener).M((C4.b_2) target);
                return;
            case 8:
                ((z0_2) listener).L((j4.o_2) target);
                return;
            default:
                ((z0_2) listener).l((c5.z_2) target);
                return;
        }
    }

    @Override
    public void onRefresh() {
        UserSession userSession = (UserSession) this.target;
        userSession.log("user myProfile firebase connection update");
        // The flag is set before the profile is pushed, so only the first refresh calls
        // updateMyProfileToFirebase. A refresh arriving during that call, and every later one,
        // only logs.
        boolean firstSync = !userSession.firstSyncDone;
        userSession.firstSyncDone = true;
        if (firstSync) {
            userSession.updateMyProfileToFirebase();
        }
    }

    @Override
    public void onDataLoaded(Object value) {
        // Keeps 1 when the skin type is "comments". This value maps to a plain ContestFragment in
        // the selection below.
        int skinCode = 1;
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 11:
                {
                    ContestLoaderFragment loaderFragment = (ContestLoaderFragment) target;
                    BelsatroContestData contestData = (BelsatroContestData) value;
                    // Proceeds only when loaderFragment.u() and the contest are both non-null.
                    // Otherwise the callback does nothing.
                    if (loaderFragment.u() != null && contestData != null) {
                        // Starts the content phase with a 400 ms delay before the child fragment
                        // is chosen and added.
                        loaderFragment.startContentPhaseWithDelay2(400L);
                        if (AppContext.instance.customizations.skinFactory != null) {
                            String skinType = contestData.getSkinType();
                            if (!TextUtils.isEmpty(skinType)) {
                                switch (skinType.hashCode()) {
                                    case -1183997287:
                                        skinType.equals("inline");
                                        break;
                                    case -602415628:
                                        skinType.equals("comments");
                                        break;
                                    case 3446719:
                                        skinType.equals("poll");
                                        break;
                                    case 109854522:
                                        skinType.equals("swipe");
                                        break;
                                    case 1544803905:
                                        skinType.equals("default");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        BaseFragment contestFragment;
                        // An "ordering" contest type takes precedence over any skin type.
                        if ("ordering".equals(contestData.getContestType())) {
                            contestFragment = new ContestOrderingFragment();
                        } else {
                            String skinType = contestData.getSkinType();
                            loaderFragment.log("checkSkinType: %s", skinType);
                            // When skinType is empty, the skin switch is skipped and a
                            // ContestFragment is used.
                            if (TextUtils.isEmpty(skinType)) {
                                contestFragment = new ContestFragment();
                            } else {
                                // "poll" maps to 4 and gives ContestParticipantsFragment, and
                                // "one_vs_one" maps to 5 and gives ContestVersusFragment. Every
                                // other value, including "inline" (3), "default" (2), "comments"
                                // (1) and unlisted ones such as "swipe" (-1), gives
                                // ContestFragment.
                                switch (skinType) {
                                    case "inline":
                                        skinCode = 3;
                                        break;
                                    case "comments":
                                        break;
                                    case "poll":
                                        skinCode = 4;
                                        break;
                                    case "one_vs_one":
                                        skinCode = 5;
                                        break;
                                    case "default":
                                        skinCode = 2;
                                        break;
                                    default:
                                        skinCode = -1;
                                        break;
                                }
                                contestFragment = skinCode != 4 ? skinCode != 5 ? new ContestFragment() : new ContestVersusFragment() : new ContestParticipantsFragment();
                            }
                        }
                        loaderFragment.contestFragment = contestFragment;
                        Bundle arguments = loaderFragment.getArguments();
                        // When the loader has arguments, the same Bundle object is given to the
                        // child, with the contest key added. Any other extras the loader received
                        // therefore reach the child as well.
                        if (arguments == null) {
                            arguments = new Bundle();
                        }
                        arguments.putString("intent_contest_key", loaderFragment.contestKey);
                        loaderFragment.contestFragment.setArguments(arguments);
                        loaderFragment.addFragment(R.id.contest_fragment_container, loaderFragment.contestFragment, false);
                    }
                    return;
                }
            case 13:
                {
                    SwipeVoteParticipantContainer swipeVoteParticipantContainer = (SwipeVoteParticipantContainer) target;
                    // The value is stored even when it is null before the container refreshes.
                    swipeVoteParticipantContainer.participantData = (BelsatroParticipantData) value;
                    swipeVoteParticipantContainer.refresh();
                    return;
                }
            case 18:
                ((ProfileScreen) target).updateProfile((BelsatroMyProfile) value);
                return;
            case 19:
                {
                    SupArticleScreen supArticleScreen = (SupArticleScreen) target;
                    BelsatroImageData belsatroImageData = (BelsatroImageData) value;
                    if (belsatroImageData != null) {
                        // Shows the chosen image as the cover. The draft's image key is replaced
                        // only by a non-null key, so an image without a key keeps the previous
                        // one.
                        ContestImageLoader.load(belsatroImageData).into(supArticleScreen.coverImageView);
                        String imageKey = belsatroImageData.getImageKey();
                        if (imageKey != null) {
                            supArticleScreen.draft.imageKey = imageKey;
                        }
                    }
                    return;
                }
            case 20:
                {
                    SupImageViewHolder supImageViewHolder = (SupImageViewHolder) target;
                    BelsatroMyProfile belsatroMyProfile = (BelsatroMyProfile) value;
                    if (belsatroMyProfile != null) {
                        // A null profile leaves the holder's image and title unchanged.
                        ContestImageLoader.load(belsatroMyProfile).into(supImageViewHolder.imageView);
                        supImageViewHolder.titleView.setText(belsatroMyProfile.getFullName());
                    }
                    return;
                }
            default:
                {
                    ContestHeaderFragment contestHeaderFragment = (ContestHeaderFragment) target;
                    BelsatroContestData belsatroContestData = (BelsatroContestData) value;
                    // Even without contest data, the content phase is started so that loading ends
                    // without a header.
                    if (belsatroContestData == null) {
                        contestHeaderFragment.logError("Contest data is null");
                        contestHeaderFragment.startContentPhase2();
                    } else {
                        // The header is inflated against headerContainer without attaching it, and
                        // is then inserted into the adapter at position 0.
                        contestHeaderFragment.parallaxImage = (BelsatroParallaxImageView) (contestHeaderFragment.headerView = LayoutInflater.from(contestHeaderFragment.u())
                                .inflate(R.layout.fragment_contest_header, contestHeaderFragment.headerContainer, false)).findViewById(R.id.parallax_image);
                        Resources resources = AppContext.getContext().getResources();
                        contestHeaderFragment.parallaxImage.setParallaxTopOffset(resources.getDimensionPixelSize(R.dimen.belsatro_header_image_height));
                        // The parallax amount is half the parallax dimension. For example, 100 px
                        // gives 50 px, while the top offset equals the full header image height.
                        contestHeaderFragment.parallaxImage.setParallax(resources.getDimensionPixelSize(R.dimen.belsatro_header_image_parallax) / 2);
                        ((TextView) contestHeaderFragment.headerView.findViewById(R.id.parallax_title)).setText(belsatroContestData.getTitle());
                        ContestImageLoader.load(belsatroContestData).into(contestHeaderFragment.parallaxImage);
                        View headerView = contestHeaderFragment.headerView;
                        ContestHeaderAdapter adapter = contestHeaderFragment.adapter;
                        adapter.addHeaderView(headerView, 0);
                        // Calls e() on the adapter after the header is inserted, before the
                        // content phase starts.
                        adapter.e();
                        contestHeaderFragment.startContentPhase2();
                        contestHeaderFragment.log("Contest header added");
                    }
                    return;
                }
        }
    }

    public boolean l(androidx.core.view.inputmethod.InputContentInfoCompat inputContentInfo, int flags, Bundle bundle) {
        // The target is the view that receives the committed content.
        View view = (View) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean handled = false;
        // The low bit of flags is checked only from API 25. If requestPermission() throws, the method returns
        // false and no content is dispatched.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                inputContentInfo.requestPermission();
            } catch (Exception e) {
                return handled;
            }
            InputContentInfo info = (InputContentInfo) inputContentInfo.unwrap();
            // Copies a supplied bundle before adding the content info, so the caller's bundle is
            // not changed. It is created fresh when none was passed.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        // Wraps the content URI in a single-item ClipData with the content's description.
        ClipData clipData = new ClipData(inputContentInfo.getDescription(), new ClipData.Item(inputContentInfo.getContentUri()));
        ContentInfoCompat.Builder builder;
        // Both branches use source 2, ContentInfoCompat.SOURCE_INPUT_METHOD.
        if (sdkInt >= 31) {
            builder = new ContentInfoCompat.Builder(clipData, 2);
        } else {
            builder = new ContentInfoCompat.Builder(clipData, 2);
        }
        builder.setLinkUri(inputContentInfo.getLinkUri());
        // The extras may still be null when the permission bit was not set and no bundle was
        // passed.
        builder.setExtras(bundle);
        // The content counts as handled only when performReceiveContent returns null.
        if (ViewCompat.performReceiveContent(view, builder.build()) == null) {
            handled = true;
        }
        return handled;
    }

    public void m(Display display) {
        c5.u_2 releaseHelper = (c5.u_2) this.target;
        // The frame period in nanoseconds is 1E9 divided by the refresh rate, stored in k, and l
        // is 80% of it. At 60 Hz, k = 16,666,666 and l = 13,333,332.
        if (display != null) {
            releaseHelper.l = (releaseHelper.k = (long) (1E09 / display.getRefreshRate())) * 80L / 100L;
        } else {
            n_2.f();
            // Without a display, both fields get -9223372036854775807, one above Long.MIN_VALUE,
            // after n_2.f() is called.
            releaseHelper.k = -9223372036854775807L;
            releaseHelper.l = -9223372036854775807L;
        }
    }

    public void n() {
        // Zoom is compared with exactly 1.0F, so any other value, larger or smaller, asks the
        // parent not to intercept.
        TouchImageView image = ((ImageViewHolder) this.target).image;
        // The parent may only intercept touches while the image is not zoomed in.
        image.getParent().requestDisallowInterceptTouchEvent(!(image.getCurrentZoom() == 1.0F));
    }

    @Override
    public void onSuccess() {
        ApiRequest apiRequest = (FetchAppDataRequest) this.target;
        // Sends 49 through the request's priority object on success. The kind and target type are
        // otherwise unused here.
        apiRequest.priority.send(49);
    }

    @Override
    public void onTransactionResult(Object result) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Kinds 5 and 6 mirror a Boolean result into a checkbox or toggle. A null result
            // leaves the control as it was.
            case 5:
                {
                    Boolean bool = (Boolean) result;
                    ConsentView consentView = (ConsentView) target;
                    if (bool != null) {
                        consentView.dataUseConsentCheckbox.setChecked(bool);
                    }
                    return;
                }
            case 6:
                {
                    Boolean bool = (Boolean) result;
                    SubConsentViewHolder subConsentViewHolder = (SubConsentViewHolder) target;
                    if (bool != null) {
                        subConsentViewHolder.toggle.setChecked(bool);
                    }
                    return;
                }
            case 7:
                {
                    BelsatroConsentData belsatroConsentData = (BelsatroConsentData) result;
                    SubConsentFragment subConsentFragment = (SubConsentFragment) target;
                    if (belsatroConsentData == null) {
                        subConsentFragment.log("consent is null");
                        return;
                    }
                    // Keeps only sub-consents whose type equals the fragment's consentType. The
                    // fragment's consentType is dereferenced, so it must be non-null. e() is
                    // called once after the loop, not per item.
                    Iterator<BelsatroSubConsentData> it = belsatroConsentData.getSubConsents().iterator();
                    while (it.hasNext()) {
                        BelsatroSubConsentData next = it.next();
                        if (subConsentFragment.consentType.equals(next.getConsentType())) {
                            subConsentFragment.adapter.addItem(next, next.getKey());
                        }
                    }
                    subConsentFragment.adapter.e();
                    return;
                }
            default:
                {
                    List list = (List) result;
                    ImagePickCallbacks imagePickCallbacks = (ImagePickCallbacks) target;
                    // Each image is appended at the adapter's current size. With 3 items and 2
                    // results, they land at 3 and 4. Each is then marked selected by the hash code
                    // of its image key, so every image needs a non-null key. A null list changes
                    // nothing.
                    if (list != null) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            BelsatroImageData belsatroImageData = (BelsatroImageData) it.next();
                            ImageSelectFragment imageSelectFragment = imagePickCallbacks.fragment;
                            ImageAdapter imageAdapter = imageSelectFragment.adapter;
                            imageAdapter.addImage(imageAdapter.items.size(), belsatroImageData);
                            imageSelectFragment.adapter.setSelected(belsatroImageData.getImageKey().hashCode(), true);
                        }
                        imagePickCallbacks.fragment.adapter.e();
                        return;
                    }
                    return;
                }
        }
    }

    @Override
    public Object runTransaction(Realm realm) {
        // Looks up app data for the default app id inside the transaction.
        BelsatroAppData appData = BelsatroAppData.getAppData(realm, DataHelpers.getDefaultAppId());
        // copyFromRealm returns a detached copy, so the result stays usable after this realm
        // closes. Without stored app data, null is returned.
        return appData != null ? (BelsatroAppData) realm.copyFromRealm(appData) : appData;
    }

    @Override
    public Task then(Object value) {
        U7.g_2 response = (U7.g_2) this.target;
        U7.f_2 fetched = (U7.f_2) value;
        int[] constants = U7.h_2.j;
        // Returns an already completed task holding the target, whatever value is passed in.
        return Tasks.forResult(response);
    }

    @Override
    public Object then(Task task) throws Exception {
        int kind = this.kind;
        Object target = this.target;
        // Kind 19 reports whether the task succeeded, 20 releases a latch, and any other kind
        // reads a registration result from a Bundle.
        switch (kind) {
            case 19:
                {
                    boolean succeeded;
                    // The result is true for a successful task and false otherwise. The outcome of
                    // deleting the result's file does not change it.
                    if (task.isSuccessful()) {
                        N6.a_2 result = (N6.a_2) task.getResult();
                        String name = result.b;
                        File file = result.c;
                        if (file.delete()) {
                            file.getPath();
                        } else {
                            file.getPath();
                        }
                        succeeded = true;
                    } else {
                        task.getException();
                        succeeded = false;
                    }
                    return succeeded;
                }
            case 20:
                {
                    CountDownLatch latch = (CountDownLatch) target;
                    ExecutorService executorService = N6.A_2.a;
                    // Counts the latch down whether the task succeeded or failed, so a waiting
                    // thread is released either way.
                    latch.countDown();
                    return null;
                }
            default:
                {
                    // getResult(IOException.class) rethrows an IOException from a failed task
                    // directly. Other failures surface as the task's usual exception.
                    Bundle bundle = ((Task<Bundle>) task).getResult(IOException.class);
                    if (bundle == null) {
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                    // Returns "registration_id" first and falls back to "unregistered". With
                    // neither present: "RST" throws INSTANCE_ID_RESET, any other error is thrown
                    // as its own message, and no error throws SERVICE_NOT_AVAILABLE. For example,
                    // {error: "RST"} throws INSTANCE_ID_RESET.
                    String string = bundle.getString("registration_id");
                    if (string == null) {
                        string = bundle.getString("unregistered");
                        if (string == null) {
                            String error = bundle.getString("error");
                            if ("RST".equals(error)) {
                                throw new IOException("INSTANCE_ID_RESET");
                            }
                            if (error != null) {
                                throw new IOException(error);
                            }
                            bundle.toString();
                            new Throwable();
                            throw new IOException("SERVICE_NOT_AVAILABLE");
                        }
                    }
                    return string;
                }
        }
    }
}
