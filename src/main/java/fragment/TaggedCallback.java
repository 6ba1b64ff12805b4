/*
 * Bundles many unrelated callbacks into one class: each instance holds an integer tag and two
 * captured objects, and each interface method switches on the tag to pick a branch that casts
 * those objects to the types it needs. The branches write and read contest participants,
 * convention time slots, images, consents, shop purchases and app data inside Realm transactions,
 * then apply loaded data to contest, shop, image picker and editor screens. Other branches handle
 * Play services Task results for sign-in, deep links and remote config fetches, plus media track
 * selection and playback analytics events. Tag numbers are counted separately for each method, so
 * the same number picks different work in different methods, and any unlisted tag falls into that
 * method's default branch. The three fields never change after construction; all effects land on
 * the captured objects, Realm or preferences.
 */
package fragment;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppConfig;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.favourite.BelsatroFavouriteData;
import com.belsatro.sdk.db.realm.model.feed.TopicData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageList;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroSimpleButtonData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.web.request.convention.FetchTimeslotsRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;
import com.belsatro.sdk.util.view.contest.ContestParticipantWidget;
import com.belsatro.studio.splash.SplashActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.callbacks.ContentFragment;
import app.log.Logger2;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.RealmSet;

import media.MediaPlayer;
import media.PlaybackTimeline;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.FutureTask;

/**
 * Shared callback for many listener types; {@code tag} selects the behaviour and
 * {@code first} / {@code second} hold the values it works on.
 */
public final class TaggedCallback implements androidx.core.os.CancellationSignal.OnCancelListener, BelsatroRealmHelper.BelsatroTransaction, Realm.Transaction,
        BelsatroRealmHelper.TransactionResultListener, java.util.function.Supplier, app.datastore.DataCallback, web.core.ErrorRetryListener,
        app.contest2.ContestDataListener, b5.k_2, b5.l_2, trackselection.TrackInfoFactory,
        inject.Source, Continuation, OnCompleteListener {

    /**
     * Selects the branch inside whichever interface method is called. Its meaning depends on that
     * method: 12 in create builds video track infos, while 12 in runTransaction queries convention
     * time slots. A tag with no case of its own in a method runs that method's default branch.
     */
    public final int tag;
    /**
     * Primary captured object, usually the fragment, request, handler or view model that the
     * branch acts on. Each branch casts it to its own type, so an object that does not match the
     * tag's branch makes the cast throw ClassCastException when the callback runs.
     */
    public final Object first;
    /**
     * Secondary captured value, such as a key, bundle, list, JSON reader, task or intent. Like
     * first, it is cast per branch, and branches that call methods on it need it to be non-null.
     */
    public final Object second;

    /**
     * Stores the three values without checks. Tag and objects must be paired by the caller,
     * because nothing here validates the combination before a callback fires.
     */
    public TaggedCallback(int tag, Object first, Object second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    /** The contest screen's form: target first, then the tag (7 contest loaded, 8 pending purchase notice). */
    public TaggedCallback(Object first, int tag, Object second) {
        // Only the argument order differs from the main constructor, so both forms give identical
        // instances.
        this(tag, first, second);
    }

    /**
     * Used by then() for tag 16. It ignores the task's outcome, so the pending entry under the key
     * is removed whether the task succeeded or failed. The removal locks on the timers object
     * itself, which serialises it with any other code synchronising on that same object.
     */
    private final void clearPendingTimer(Task task) {
        deeplinks.JoinGroupTimers timers = (deeplinks.JoinGroupTimers) first;
        String timerKey = (String) second;
        synchronized (timers) {
            timers.pending.remove(timerKey);
        }
    }

    /**
     * Used by then() for tag 17 with the fetch start time in second. A successful task writes
     * status -1 and the time in milliseconds. A failed task records a throttled fetch for the
     * throttling exception type and a failed fetch for any other exception. A failed task with a
     * null exception records nothing.
     */
    private final void recordFetchStatus(Task task) {
        remoteconfig.FetchHandler handler = (remoteconfig.FetchHandler) first;
        Date fetchTime = (Date) second;
        if (task.isSuccessful()) {
            remoteconfig.MetadataStore metadata = handler.metadata;
            synchronized (metadata.lock) {
                // The status and time are written together in one preference edit while
                // metadata.lock is held, so readers synchronising on that lock never see one value
                // without the other. SharedPreferences.apply() commits to disk asynchronously.
                metadata.prefs.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.getTime()).apply();
            }
        } else {
            Exception exception = task.getException();
            if (exception != null) {
                if (exception instanceof remoteconfigerrors.ThrottledFetchException) {
                    handler.metadata.recordThrottledFetch();
                } else {
                    handler.metadata.recordFailedFetch();
                }
            }
        }
    }

    @Override
    public immutable.FrozenCollection create(int rendererIndex, source.TrackGroupData group, int[] supports) {
        // Builds one track info per format in the group. Tag 12 builds video infos that carry a
        // fits-the-viewport flag. Every other tag builds text infos that carry the preferred
        // language passed in second. The per-format support values come from the supports array at
        // the same index.
        switch (tag) {
            case 12: {
                trackselection.SelectionParameters parameters = (trackselection.SelectionParameters) first;
                int[] mixedSupports = (int[]) second;
                // mixedSupports is indexed by renderer, so it must have an entry for every
                // renderer index this factory is called with.
                int mixedSupport = mixedSupports[rendererIndex];
                int viewportWidth = parameters.viewportWidth;
                // Integer.MAX_VALUE means no pixel limit. It stays so when either viewport
                // dimension is unbounded or no format qualifies, and then every track is marked as
                // within the limit below.
                int maxPixels = Integer.MAX_VALUE;
                if (viewportWidth != Integer.MAX_VALUE && parameters.viewportHeight != Integer.MAX_VALUE) {
                    int viewportHeight = parameters.viewportHeight;
                    for (int index = 0; index < group.length; index++) {
                        media.TrackFormat format = group.formats[index];
                        int width = format.width;
                        int height = format.height;
                        // Formats with an unknown or zero size are skipped and cannot set the
                        // limit.
                        if (width > 0 && height > 0) {
                            int maxWidth;
                            int maxHeight;
                            // Example: a 1920x1080 landscape video with a 720x1280 portrait
                            // viewport that may rotate gives maxWidth 1280 and maxHeight 720, so
                            // the video is fitted as if the device were turned.
                            if (parameters.viewportOrientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                                // the viewport may be rotated to match the video's orientation
                                maxWidth = viewportHeight;
                                maxHeight = viewportWidth;
                            } else {
                                maxWidth = viewportWidth;
                                maxHeight = viewportHeight;
                            }
                            // Cross-multiplying compares aspect ratios without division. Example:
                            // a 640x480 video in a 1280x720 viewport gives 640*720 = 460800 and
                            // 480*1280 = 614400. Because 460800 is smaller, the video is fitted to
                            // the height: width ceil(460800/480) = 960, giving 960x720. A
                            // 1920x1080 video in the same viewport gives equal products and fits
                            // to 1280x720.
                            int widthTimesMaxHeight = width * maxHeight;
                            int heightTimesMaxWidth = height * maxWidth;
                            Point maxSize = widthTimesMaxHeight >= heightTimesMaxWidth
                                    ? new Point(maxWidth, mediautil.MathUtils.ceilDivide(heightTimesMaxWidth, width))
                                    : new Point(mediautil.MathUtils.ceilDivide(widthTimesMaxHeight, height), maxHeight);
                            int pixelCount = format.width * height;
                            // A format counts as filling the viewport when both sides reach 98% of
                            // the fitted size, truncated to int. For 960x720 that means at least
                            // 940 by 705. The smallest such pixel count becomes the limit, so
                            // 960x720 (691200) beats 1920x1440 when both qualify.
                            if (format.width >= ((int) (maxSize.x * 0.98f)) && height >= ((int) (maxSize.y * 0.98f)) && pixelCount < maxPixels) {
                                maxPixels = pixelCount;
                            }
                        }
                    }
                }
                shared.MergedHelper.checkNonNegative(4, "initialCapacity");
                // The infos array starts with four slots and grows through the capacity helper
                // when full. Only the first count entries are meaningful when it is handed to the
                // frozen list.
                Object[] infos = new Object[4];
                int count = 0;
                for (int index = 0; index < group.length; index++) {
                    int pixelCount = group.formats[index].getPixelCount();
                    // The last argument is the within-limit flag. With a limit of 691200, a
                    // 1280x720 track (921600 pixels) is outside it, a 640x480 track is inside, and
                    // a track reporting -1 pixels is outside. When no limit was found every track
                    // is inside.
                    trackselection.VideoTrackInfo info = new trackselection.VideoTrackInfo(rendererIndex, group, index, parameters, supports[index], mixedSupport, maxPixels == Integer.MAX_VALUE || (pixelCount != -1 && pixelCount <= maxPixels));
                    int newCount = count + 1;
                    if (infos.length < newCount) {
                        infos = Arrays.copyOf(infos, capacity.Capacities.expand(infos.length, newCount));
                    } else if (0 != 0) {
                        infos = (Object[]) infos.clone();
                    }
                    infos[count] = info;
                    count = newCount;
                }
                // Wraps exactly count entries, so an empty group yields an empty list.
                return immutable.FrozenList.fromArray(count, infos);
            }
            default: {
                trackselection.SelectionParameters parameters = (trackselection.SelectionParameters) first;
                String language = (String) second;
                shared.MergedHelper.checkNonNegative(4, "initialCapacity");
                // The text branch does no viewport filtering. Every format becomes a text info
                // judged against the same selection parameters and the language string from
                // second.
                Object[] infos = new Object[4];
                int count = 0;
                for (int index = 0; index < group.length; index++) {
                    trackselection.TextTrackInfo info = new trackselection.TextTrackInfo(rendererIndex, group, index, parameters, supports[index], language);
                    int newCount = count + 1;
                    if (infos.length < newCount) {
                        infos = Arrays.copyOf(infos, capacity.Capacities.expand(infos.length, newCount));
                    } else if (0 != 0) {
                        infos = (Object[]) infos.clone();
                    }
                    infos[count] = info;
                    count = newCount;
                }
                return immutable.FrozenList.fromArray(count, infos);
            }
        }
    }

    @Override
    public Object get() {
        // Backs Supplier.get() with the adapter and list captured at construction.
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) first;
        RecyclerView recyclerView = (RecyclerView) second;
        Boolean notified;
        // The result tells whether the adapter was notified. When the list is computing its layout the adapter is left
        // untouched and false is returned.
        if (recyclerView.isComputingLayout()) {
            notified = Boolean.FALSE;
        } else {
            adapter.notifyDataSetChanged();
            notified = Boolean.TRUE;
        }
        return notified;
    }

    @Override
    public void onCancel() {
        // Ends the animator when the cancellation signal fires, so the animation jumps to its
        // final values instead of being left midway.
        Animator animator = (Animator) first;
        EffectOperation operation = (EffectOperation) second;
        animator.end();
        if (Log.isLoggable("FragmentManager", 2)) {
            operation.toString();
        }
    }

    @Override
    public void e(Object listener, b5.h_2 flags) {
        analytics.AnalyticsCollector collector = (analytics.AnalyticsCollector) first;
        MediaPlayer player = (MediaPlayer) second;
        analytics.AnalyticsObserver observer = (analytics.AnalyticsObserver) listener;
        common.EventBatch events = new common.EventBatch(flags, collector.eventTimes);
        ((analytics.MetricsObserver) observer).onEvents(player, events);
    }

    @Override
    public void execute(Realm realm) {
        switch (tag) {
            case 4: {
                app.consent.ConsentFragment consentFragment = (app.consent.ConsentFragment) first;
                Map editedConsents = (Map) second;
                // The parent consent is saved before its sub-consents, inside the same transaction
                // as them.
                app.core.AppContext.instance.consentManager.save(consentFragment.consentData, true, false, realm);
                // Each sub-consent's value follows a fixed precedence: an entry in the edited map
                // wins, then a previously stored user consent with the same key, then the
                // sub-consent's default. Example: default true with map entry false saves false. A
                // map entry that is null or not a Boolean counts as false because of the
                // TRUE.equals test.
                for (BelsatroSubConsentData subConsent : consentFragment.consentData.getSubConsents()) {
                    boolean selected = subConsent.isDefaultSelected();
                    String key = subConsent.getKey();
                    if (editedConsents.containsKey(key)) {
                        selected = Boolean.TRUE.equals(editedConsents.get(key));
                        consentFragment.debug("editedConsent[%s]: %s", key, Boolean.valueOf(selected));
                    } else {
                        BelsatroUserConsentData userConsent = (BelsatroUserConsentData) app.db.RealmLookup.findFirst(realm, BelsatroUserConsentData.class, "consentKey", key);
                        if (userConsent != null) {
                            selected = userConsent.isConsent();
                            consentFragment.debug("oldConsent[%s]: %s", key, Boolean.valueOf(selected));
                        }
                    }
                    app.core.AppContext.instance.consentManager.save(subConsent, selected, false, realm);
                }
                return;
            }
            case 24: {
                app.participation.FetchParticipantsRequest request = (app.participation.FetchParticipantsRequest) first;
                List participants = (List) second;
                // An empty next key marks the first page, so every stored participant of this
                // contest is deleted first and the fresh listing replaces them. Later pages only
                // add or update rows.
                if (app.util.StringUtils.isEmpty(request.nextKey)) {
                    realm.where(BelsatroParticipantData.class).equalTo("contestKey", request.contestKey).findAll().deleteAllFromRealm();
                }
                BelsatroContestData contest = BelsatroContestData.getContest(realm, request.contestKey);
                if (contest != null && contest.getContestConfig() == null) {
                    request.log("contest with key of %s has null contest config", contest.getKey());
                }
                // Vote counts are indexed by key so each participant gets its own count attached
                // before saving. A participant with no matching count gets null.
                HashMap voteCounts = new HashMap();
                for (VoteCountData voteCount : realm.where(VoteCountData.class).equalTo("contestKey", request.contestKey).findAll()) {
                    voteCounts.put(voteCount.getKey(), voteCount);
                }
                boolean randomized = contest != null && contest.getContestConfig() != null && contest.getContestConfig().isRandomized();
                Random random = new Random();
                Iterator iterator = participants.iterator();
                while (iterator.hasNext()) {
                    BelsatroParticipantData participant = (BelsatroParticipantData) iterator.next();
                    // Only non-negative running numbers are replaced, so a participant that
                    // already has a negative number keeps it. Without a randomized contest config,
                    // running numbers are left as received.
                    if (randomized && participant.getRunningNumber() >= 0) {
                        // random running numbers are always negative
                        long nextLong = random.nextInt();
                        if (nextLong == 0) {
                            nextLong--;
                        } else if (nextLong > 0) {
                            nextLong *= -1;
                        }
                        request.log("randomRunningNumber: %d", Long.valueOf(nextLong));
                        participant.setRunningNumber((int) nextLong);
                    }
                    participant.setVoteCountData((VoteCountData) voteCounts.get(participant.getKey()));
                }
                // copyToRealmOrUpdate inserts new rows and overwrites existing ones with the same
                // primary key, so a repeated fetch updates rather than duplicates participants.
                realm.copyToRealmOrUpdate(participants);
                return;
            }
            case 25: {
                app.participation.FetchParticipantRequest request = (app.participation.FetchParticipantRequest) first;
                BelsatroParticipantData participant = (BelsatroParticipantData) second;
                // Attaches the vote count whose key equals the requested participant key, or null
                // if none is stored, before the participant is saved.
                participant.setVoteCountData((VoteCountData) realm.where(VoteCountData.class).equalTo("key", request.participantKey).findFirst());
                realm.copyToRealmOrUpdate(participant);
                request.log("Participant text is " + participant.getTitle());
                request.log("Participant running_number is " + participant.getRunningNumber());
                return;
            }
            case 26: {
                app.participation.FetchParticipantRequest request = (app.participation.FetchParticipantRequest) first;
                com.google.gson.stream.JsonReader reader = (com.google.gson.stream.JsonReader) second;
                // Parses the participant straight from the JSON stream inside the transaction. A
                // null parse result stores nothing and leaves existing data untouched.
                BelsatroParticipantData participant = (BelsatroParticipantData) BelsatroRealm.getGsonParser().fromJson(reader, BelsatroParticipantData.class);
                if (participant != null) {
                    participant.setVoteCountData((VoteCountData) realm.where(VoteCountData.class).equalTo("key", request.participantKey).findFirst());
                    realm.copyToRealmOrUpdate(participant);
                }
                return;
            }
            case 27: {
                FetchTimeslotsRequest request = (FetchTimeslotsRequest) first;
                List timeSlots = (List) second;
                // As with participants, an empty page token marks the first page and clears this
                // convention's stored time slots. The clearing happens before the empty check, so
                // an empty first page leaves the convention with no slots.
                if (app.util.StringUtils.isEmpty(request.pageToken)) {
                    realm.where(BelsatroTimeSlotData.class).equalTo("conventionKey", request.conventionId).findAll().deleteAllFromRealm();
                }
                if (timeSlots == null || timeSlots.isEmpty()) {
                    return;
                }
                realm.copyToRealmOrUpdate(timeSlots);
                return;
            }
            case 28: {
                app.image.FetchImageDataRequest request = (app.image.FetchImageDataRequest) first;
                com.google.gson.stream.JsonReader reader = (com.google.gson.stream.JsonReader) second;
                // A parsed image is stored or updated by key. A null parse result writes nothing.
                BelsatroImageData imageData = (BelsatroImageData) BelsatroRealm.getGsonParser().fromJson(reader, BelsatroImageData.class);
                if (imageData != null) {
                    request.log("Image Data read[%s]", imageData.getImageKey());
                    realm.copyToRealmOrUpdate(imageData);
                    return;
                }
                return;
            }
            default: {
                // Handles the response of an image upload. The new image key is written back onto
                // the request before the stored copy joins the current user's image list.
                app.image.UploadImageRequest request = (app.image.UploadImageRequest) first;
                com.google.gson.stream.JsonReader reader = (com.google.gson.stream.JsonReader) second;
                BelsatroImageData imageData = (BelsatroImageData) BelsatroRealm.getGsonParser().fromJson(reader, BelsatroImageData.class);
                if (imageData != null) {
                    request.imageKey = imageData.getImageKey();
                    // The instance returned by copyToRealmOrUpdate replaces the parsed one, so the
                    // list below receives the stored object rather than the detached one.
                    imageData = (BelsatroImageData) realm.copyToRealmOrUpdate(imageData);
                    String listId = app.core.UserSession.getUserKey();
                    // The list is keyed by the user key. When no list exists yet, a new one is
                    // created with that id and then saved together with the image.
                    BelsatroImageList imageList = BelsatroImageList.getImageList(realm, listId);
                    if (imageList == null) {
                        imageList = new BelsatroImageList();
                        imageList.setListID(listId);
                    }
                    imageList.addImage(imageData);
                    realm.copyToRealmOrUpdate(imageList);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onContestData(BelsatroContestData contestData, List list) {
        switch (tag) {
            case 7: {
                app.contest.ui.ContestFragment contestFragment = (app.contest.ui.ContestFragment) first;
                BelsatroScreenActivity activity = (BelsatroScreenActivity) second;
                // The data is stored before the host check, so a fragment without a host context
                // still keeps the latest contest for later use.
                contestFragment.contestData = contestData;
                if (contestFragment.getHostContext() != null) {
                    BelsatroContestData current = contestFragment.contestData;
                    contestFragment.contestKey = current != null ? current.getKey() : null;
                    BelsatroContestData loaded = contestFragment.contestData;
                    // A null contest triggers another load and stops, leaving the views untouched.
                    if (loaded == null) {
                        contestFragment.logError("Contest is null!");
                        contestFragment.loadContestData();
                        return;
                    }
                    BelsatroScreenData screenData = activity.screenData;
                    BelsatroStyle style = loaded.getStyle();
                    // Colour precedence: the screen style sets the defaults, the contest style
                    // overrides them, and a missing text colour falls back to the contrast colour
                    // of the final background. With no style at all, the background stays -1,
                    // which as an ARGB int is opaque white. Example: screen background black and
                    // no contest style gives a black background with its contrast text colour.
                    int screenBgColor = -1;
                    Integer screenTextColor = null;
                    if (screenData != null) {
                        BelsatroStyle screenStyle = screenData.getStyle();
                        if (screenStyle != null) {
                            String textColor = screenStyle.getTextColor();
                            if (!app.util.StringUtils.isEmpty(textColor)) {
                                screenTextColor = app.util.ColorParser.parse(textColor);
                            }
                            String bgColor = screenStyle.getBgColor();
                            if (!app.util.StringUtils.isEmpty(bgColor)) {
                                screenBgColor = BelsatroUtil.color().hexToColor(bgColor);
                            }
                        }
                    }
                    int bgColorValue = screenBgColor;
                    Integer textColorValue = screenTextColor;
                    if (style != null) {
                        String bgColor = style.getBgColor();
                        String textColor = style.getTextColor();
                        if (!app.util.StringUtils.isEmpty(textColor)) {
                            textColorValue = app.util.ColorParser.parse(textColor);
                        }
                        if (!app.util.StringUtils.isEmpty(bgColor)) {
                            bgColorValue = BelsatroUtil.color().hexToColor(bgColor);
                        }
                    }
                    if (textColorValue == null) {
                        textColorValue = Integer.valueOf(BelsatroUtil.color().getContrastColor(bgColorValue));
                    }
                    contestFragment.participantWidget.setBackgroundColor(bgColorValue);
                    contestFragment.listHeaderView.setBackgroundColor(bgColorValue);
                    // The share card uses the background lightened by 0.1, so it stays visible
                    // against the same background.
                    contestFragment.shareCard.setCardBackgroundColor(BelsatroUtil.color().getLighterColor(bgColorValue, 0.1f));
                    BelsatroUtil.image(contestFragment.shareButton).changeIconTint(textColorValue).setupRippleBackground(0, textColorValue.intValue(), -1, 1);
                    contestFragment.contestTitleView.setTextColor(textColorValue.intValue());
                    contestFragment.descriptionView.setTextColor(textColorValue.intValue());
                    contestFragment.endTimeView.setTextColor(textColorValue.intValue());
                    new com.belsatro.sdk.util.engine.ShareUtilEngine().getShare(contestFragment.contestData, new app.callbacks.MultiResultCallback(contestFragment, activity, 3));
                    // Firebase is connected at most once per fragment, because the flag is set
                    // after connecting. When the Firebase setting is off, the flag stays false and
                    // the check repeats on every load.
                    if (!contestFragment.firebaseConnected) {
                        if (core.FirebaseSettings.isEnabled()) {
                            contestFragment.debug("Connect to firebase");
                            String key = contestFragment.contestData.getKey();
                            firebase.sync.FirebaseListener firebaseListener = new firebase.sync.ContestFirebaseListener(key);
                            firebaseListener.callback = new contestui.ContestCallbacks(contestFragment, 2);
                            firebaseListener.startConnection2(contestFragment);
                            contestFragment.firebaseConnected = true;
                        }
                    }
                    // The running state is read before loadContestData runs, and it drives the
                    // info and hidden views below.
                    boolean isRunning = contestFragment.contestData.isRunning();
                    contestFragment.loadContestData();
                    // For participate-type contests the adapter is created once and then disabled
                    // and cleared on every refresh. The participant list is hidden when the loaded
                    // list is empty, and the info view is shown only while the contest runs.
                    if ("participate".equalsIgnoreCase(contestFragment.contestData.getContestType())) {
                        if (contestFragment.participantAdapter == null) {
                            contestFragment.participantAdapter = new app.ui.BelsatroItemAdapter(activity);
                            contestFragment.participantsList.setAdapter(contestFragment.participantAdapter);
                        }
                        contestFragment.participantAdapter.enabled = false;
                        contestFragment.participantAdapter.clearItems();
                        contestFragment.participantAdapter.notifyDataSetChanged();
                        if (isRunning || contestFragment.participantAdapter.items.size() > 0) {
                            contestFragment.hiddenView.setVisibility(View.VISIBLE);
                        }
                        contestFragment.participantsList.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                        contestFragment.infoClickView.setVisibility(isRunning ? View.VISIBLE : View.GONE);
                    }
                    // The widget's participant list is replaced in place with the loaded list. A
                    // refresh happens only when the widget has a contest.
                    ContestParticipantWidget participantWidget = contestFragment.participantWidget;
                    participantWidget.contest = contestFragment.contestData;
                    ArrayList participants = participantWidget.participants;
                    participants.clear();
                    participants.addAll(list);
                    BelsatroContestData widgetContest = participantWidget.contest;
                    if (widgetContest != null) {
                        widgetContest.getKey();
                        participantWidget.refresh();
                    }
                    // Without a rating config that asks for a submit button, the action button is
                    // hidden. Otherwise its state comes from the vote service's asynchronous query
                    // through the rating callback.
                    BelsatroRatingConfig rating = contestFragment.contestData.getContestConfig() != null ? contestFragment.contestData.getContestConfig().getRating() : null;
                    if (rating == null || !rating.isSubmitButton()) {
                        contestFragment.actionButton.setVisibility(View.GONE);
                    } else {
                        app.contest.vote.VoteService.getInstance().queryVoteAllowed(contestFragment.contestData, new contestui.RatingCallbacks(contestFragment, 0));
                    }
                    // The screen animates in over 400 ms only after all views have been set up.
                    contestFragment.animateIn(400L);
                    return;
                }
                return;
            }
            default: {
                contestpager.ParticipantPagerFragment pagerFragment = (contestpager.ParticipantPagerFragment) first;
                Bundle bundle = (Bundle) second;
                pagerFragment.contest = contestData;
                // A detached fragment or a null contest stops here, after the contest field has
                // already been updated.
                if (pagerFragment.getHostContext() == null || contestData == null) {
                    return;
                }
                // The layout provider is chosen once per fragment: one with rating support when
                // the contest config has a rating, the plain provider otherwise. Header, content
                // and footer containers are each emptied, and they are filled only when the
                // provider returns a fragment for that slot.
                if (pagerFragment.layoutProvider == null) {
                    if (contestData.getContestConfig() == null || contestData.getContestConfig().getRating() == null) {
                        pagerFragment.layoutProvider = new common.MultiProvider(9, 0);
                    } else {
                        pagerFragment.layoutProvider = new contestpager.RatingLayoutProvider();
                    }
                    ContentFragment header = pagerFragment.layoutProvider.createHeader();
                    pagerFragment.headerContainer.removeAllViews();
                    if (header != null) {
                        header.setArgs(pagerFragment.args);
                        pagerFragment.replaceChild(pagerFragment.headerContainer.getId(), header, false);
                    }
                    ContentFragment content = pagerFragment.layoutProvider.createContent();
                    pagerFragment.contentContainer.removeAllViews();
                    if (content != null) {
                        content.setArgs(pagerFragment.args);
                        pagerFragment.replaceChild(pagerFragment.contentContainer.getId(), content, false);
                    }
                    ContentFragment footer = pagerFragment.layoutProvider.createFooter();
                    pagerFragment.footerContainer.removeAllViews();
                    if (footer != null) {
                        footer.setArgs(pagerFragment.args);
                        pagerFragment.replaceChild(pagerFragment.footerContainer.getId(), footer, false);
                    }
                }
                // The adapter is rebuilt from scratch on every call, after the list has been
                // sorted in place with order 0.
                pagerFragment.participantAdapter.clear();
                app.contest.vote.VoteService.sortParticipants(contestData, list, 0);
                // The fragment's own participant key wins, and the bundle's intent_participant_key
                // is used only when it is null. If several participants share the key, the last
                // match sets the position. Example: a match at index 2 moves the pager to item 2
                // without smooth scrolling.
                String participantKey = pagerFragment.participantKey;
                if (participantKey == null) {
                    participantKey = bundle.getString("intent_participant_key");
                }
                Integer selectedPosition = null;
                for (int position = 0; position < list.size(); position++) {
                    BelsatroParticipantData participant = (BelsatroParticipantData) list.get(position);
                    pagerFragment.debug("P[%s]: %d", participant.getTitle(), Integer.valueOf(position));
                    pagerFragment.participantAdapter.add(participant, participant.getKey());
                    if (app.util.StringUtils.equals(participantKey, participant.getKey())) {
                        selectedPosition = Integer.valueOf(position);
                    }
                }
                pagerFragment.participantAdapter.notifyDataChanged();
                if (selectedPosition != null) {
                    pagerFragment.debug("setCurrentPosition: %s", selectedPosition);
                    pagerFragment.pager.setCurrentItem(selectedPosition.intValue(), false);
                }
                // With no match the pager keeps its current item, and that participant is shown.
                pagerFragment.showParticipant(pagerFragment.pager.getCurrentItem());
                return;
            }
        }
    }

    @Override
    public void onError(int code) {
        switch (tag) {
            case 16: {
                app.shop3.ShopSubscriptionFragment shopFragment = (app.shop3.ShopSubscriptionFragment) first;
                BelsatroShopPackage shopPackage = (BelsatroShopPackage) second;
                // A failed restore: a 404 for a known package means the server has no such
                // purchase, so the unknown subscription is dropped. In every case the restore
                // title is re-enabled and the content shown.
                if (shopPackage != null && code == 404) {
                    shopFragment.setActiveSubscription(null);
                }
                shopFragment.titleView.setEnabled(true);
                shopFragment.startContentPhase2();
                return;
            }
            default: {
                // Any tag other than 16 treats the error as a failed vote. The error code is
                // ignored, and the vote's participant key is passed to an asynchronous Realm
                // transaction, followed by the result handler in mode 4.
                app.contest.vote.VoteService manager = (app.contest.vote.VoteService) first;
                app.contest.vote.PendingVote vote = (app.contest.vote.PendingVote) second;
                String voteKey = vote.participantKey;
                BelsatroRealmHelper.transaction(new contests.VoteTransaction(manager, voteKey)).onAfterTransaction(new votes.VoteResultHandler(manager, voteKey, vote, 4)).runTransactionAsync();
                return;
            }
        }
    }

    @Override
    public void subscribe(inject.SourceHandler handler) {
        // Subscribes the same handler to both captured sources, first then second, so the handler
        // receives whatever either source delivers.
        inject.Source firstSource = (inject.Source) first;
        inject.Source secondSource = (inject.Source) second;
        firstSource.subscribe(handler);
        secondSource.subscribe(handler);
    }

    @Override
    public void invoke(Object listener) {
        switch (tag) {
            case 3: {
                analytics.EventTime eventTime = (analytics.EventTime) first;
                source.LoadData loadData = (source.LoadData) second;
                analytics.MetricsObserver observer = (analytics.MetricsObserver) ((analytics.AnalyticsObserver) listener);
                // Nothing is recorded for events without a period key, because the session id is
                // derived from the timeline and that key.
                if (eventTime.periodKey != null) {
                    media.TrackFormat format = loadData.format;
                    source.PeriodKey periodKey = eventTime.periodKey;
                    PlaybackTimeline timeline = eventTime.timeline;
                    String sessionId = observer.sessionManager.getSessionId(timeline, periodKey);
                    int selectionReason = loadData.selectionReason;
                    holders.FormatHolder pending = new holders.FormatHolder(format, selectionReason, sessionId);
                    int trackType = loadData.trackType;
                    // Track types 0 and 2 both land in the pending video format, 1 in audio and 3
                    // in text. Any other type is dropped.
                    if (trackType != 0) {
                        if (trackType == 1) {
                            observer.pendingAudioFormat = pending;
                            return;
                        } else if (trackType != 2) {
                            if (trackType != 3) {
                                return;
                            }
                            observer.pendingTextFormat = pending;
                            return;
                        }
                    }
                    observer.pendingVideoFormat = pending;
                    return;
                }
                return;
            }
            case 10: {
                video.VideoDimensions size = (video.VideoDimensions) second;
                analytics.MetricsObserver observer = (analytics.MetricsObserver) ((analytics.AnalyticsObserver) listener);
                holders.FormatHolder pending = observer.pendingVideoFormat;
                if (pending != null) {
                    media.TrackFormat format = (media.TrackFormat) pending.format;
                    // Only a pending format with unknown height (-1) is rebuilt, using the
                    // reported width and height while keeping the selection reason and session id.
                    // Example: a pending 1280x-1 format with a reported 1280x720 size becomes
                    // 1280x720.
                    if (format.height == -1) {
                        media.TrackFormatBuilder builder = format.buildUpon();
                        builder.width = size.width;
                        builder.height = size.height;
                        media.TrackFormat sizedFormat = new media.TrackFormat(builder);
                        int reason = pending.reason;
                        String sessionId = (String) pending.sessionId;
                        observer.pendingVideoFormat = new holders.FormatHolder(sizedFormat, reason, sessionId);
                    }
                }
                int width = size.width;
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onDataLoaded(Object data) {
        switch (tag) {
            case 14: {
                app.shop.ShopFragment shopFragment = (app.shop.ShopFragment) first;
                Bundle bundle = (Bundle) second;
                BelsatroShopData shopData = (BelsatroShopData) data;
                // A missing shop is reported through the connection check with code 404, and no
                // child fragment is created.
                if (shopData == null) {
                    shopFragment.checkInternetConnection(404);
                    return;
                }
                shopFragment.startContentPhase2();
                String shopType = shopData.getShopType();
                app.factory.ContentFragmentFactory fragmentFactory = (app.factory.ContentFragmentFactory) app.core.AppContext.instance.customizations.fragmentFactory;
                Bundle linkBundle = new Bundle();
                // The link bundle carries an internal URL made from the shop type and key, so a
                // custom fragment factory can see which shop it is building for.
                linkBundle.putString("intent_internal_url", app.util.StringUtils.concat("belsatro://", shopType, "/", shopData.getKey()));
                ContentFragment child = null;
                // Consumable and permanent shops share one fragment type, and the factory is asked
                // for "consumable" in both cases. A null from the factory, or no factory at all,
                // falls back to the built-in fragment. The child always receives the parent's
                // arguments.
                if ("consumable".equals(shopType) || "permanent".equals(shopType)) {
                    if (fragmentFactory != null) {
                        child = fragmentFactory.createFragment(shopFragment.getHostContext(), "consumable", linkBundle);
                    }
                    if (child == null) {
                        child = new app.shop2.ShopFragment();
                    }
                    child.setArgs(shopFragment.arguments);
                } else if ("subscription".equals(shopType)) {
                    if (fragmentFactory != null) {
                        child = fragmentFactory.createFragment(shopFragment.getHostContext(), "subscription", linkBundle);
                    }
                    if (child == null) {
                        child = new app.shop3.ShopSubscriptionFragment();
                    }
                    child.setArgs(shopFragment.arguments);
                } else if ("vote".equals(shopType)) {
                    if (fragmentFactory != null) {
                        child = fragmentFactory.createFragment(shopFragment.getHostContext(), "vote", linkBundle);
                    }
                    if (child == null) {
                        child = new app.shop.ui.ShopFragment();
                    }
                    child.setArgs(shopFragment.arguments);
                }
                // An unknown shop type falls back to the fragment named by
                // intent_error_internal_url. The link engine updates the original bundle from that
                // URL, and a copy of it becomes the child's arguments.
                if (child == null) {
                    LinkEngine engine = BelsatroUtil.link(bundle.getString("intent_error_internal_url"));
                    String type = engine.getType();
                    engine.updateDataFromUrl(bundle);
                    Bundle errorBundle = new Bundle(bundle);
                    child = app.callbacks.ContentPagerAdapter.createFragment(shopFragment.getHostContext(), type, errorBundle);
                    if (child != null) {
                        child.setArgs(errorBundle);
                    }
                }
                // The chosen child replaces whatever is in the shop host container.
                shopFragment.getChildFragmentManager().beginTransaction().replace(R.id.shop_host_container, child).commit();
                return;
            }
            case 15: {
                app.shop2.ShopFragment shopFragment = (app.shop2.ShopFragment) first;
                String itemKey = (String) second;
                BelsatroShopData shopData = (BelsatroShopData) data;
                // Without the ok button the view is not ready. Refreshing stops and the shop
                // data is not stored.
                if (shopFragment.okButton == null) {
                    shopFragment.refreshLayout.setRefreshing(false);
                    return;
                }
                shopFragment.shopData = shopData;
                if (shopData == null) {
                    Logger2.warn("c-SingleItemShopFragment", "Unable to setup ok button styles, shop data is null");
                } else {
                    // The root background comes from the shop style. The button fill starts at the
                    // default fill colour and is overridden by the ok button's primary colour, and
                    // the text colour falls back to the fill's contrast colour. The ripple always
                    // uses that contrast colour, whatever text colour is chosen.
                    BelsatroSimpleButtonData okButtonData = shopData.getOkButton();
                    BelsatroStyle style = shopFragment.shopData.getStyle();
                    if (style != null) {
                        String bgColor = style.getBgColor();
                        if (!app.util.StringUtils.isEmpty(bgColor)) {
                            int hexToColor = BelsatroUtil.color().hexToColor(bgColor);
                            View rootView = shopFragment.rootView;
                            if (rootView != null) {
                                rootView.setBackgroundColor(hexToColor);
                            }
                        }
                    }
                    int buttonColor = app.core.AppContext.getColor(R.color.button_default_fill);
                    Integer textColorValue = null;
                    if (okButtonData != null) {
                        BelsatroStyle buttonStyle = okButtonData.getStyle();
                        if (buttonStyle != null) {
                            String primaryColor = buttonStyle.getPrimaryColor();
                            String textColor = buttonStyle.getTextColor();
                            if (!app.util.StringUtils.isEmpty(textColor)) {
                                textColorValue = app.util.ColorParser.parse(textColor);
                            }
                            if (!app.util.StringUtils.isEmpty(primaryColor)) {
                                buttonColor = BelsatroUtil.color().hexToColor(primaryColor);
                            }
                        }
                    }
                    if (textColorValue == null) {
                        textColorValue = Integer.valueOf(BelsatroUtil.color().getContrastColor(buttonColor));
                    }
                    BelsatroUtil.view(shopFragment.okButton).setupRippleBackground(buttonColor, BelsatroUtil.color().getContrastColor(buttonColor), -1, 0, app.core.AppContext.getDimension(R.dimen.button_corner_radius));
                    shopFragment.okButton.setTextColor(textColorValue.intValue());
                }
                // The package is cleared, then the stored purchase's package (or none) sets the
                // shop up (ShopResultHandler mode 0).
                shopFragment.shopPackage = null;
                shopFragment.loadShopData(new app.shop2.ShopResultHandler(shopFragment, shopData, itemKey, 0));
                return;
            }
            case 17: {
                app.shop3.ShopSubscriptionFragment shopFragment = (app.shop3.ShopSubscriptionFragment) first;
                String shopKey = (String) second;
                BelsatroShopData shopData = (BelsatroShopData) data;
                shopFragment.debug("setShopData[%s]", shopKey);
                // The shop data is stored before updateContent runs, so the update reads the new
                // data. A null shop is stored as well.
                shopFragment.shopData = shopData;
                shopFragment.updateContent();
                return;
            }
            case 18: {
                app.sup.editor.SupArticleScreen viewerFragment = (app.sup.editor.SupArticleScreen) first;
                String imageKey = (String) second;
                BelsatroImageData imageData = (BelsatroImageData) data;
                // The cover image and the draft's image key change only when image data arrived. A
                // null result leaves the previous cover and key in place.
                if (imageData != null) {
                    images.ContestImageLoader.load(imageData).into(viewerFragment.coverImageView);
                    viewerFragment.draft.imageKey = imageKey;
                    return;
                }
                return;
            }
            case 19: {
                submissions.SubmissionForm form = (submissions.SubmissionForm) first;
                app.result.ResultCallback resultListener = (app.result.ResultCallback) second;
                BelsatroMyProfile profile = (BelsatroMyProfile) data;
                com.google.gson.JsonObject formConfig = (com.google.gson.JsonObject) form.config;
                // Without a form config, the listener receives null and no thumbnail is built.
                if (formConfig == null) {
                    resultListener.onResult(null);
                    return;
                }
                // The deep copy lets fields be removed for this thumbnail without changing the
                // form's stored config.
                com.google.gson.JsonObject configCopy = formConfig.deepCopy();
                Iterator iterator = configCopy.get("thumbnail_fields").getAsJsonArray().iterator();
                while (iterator.hasNext()) {
                    com.google.gson.JsonObject field = ((com.google.gson.JsonElement) iterator.next()).getAsJsonObject();
                    if (field.has("custom_data")) {
                        com.google.gson.JsonElement input = field.get("custom_data").getAsJsonObject().get("belsatro_sup_input");
                        if (input != null) {
                            // Example: an "images" field is dropped while the form has no images,
                            // and a "text" field while the original text is empty. An unknown
                            // input type never counts as empty, and fields without custom data are
                            // always kept and filled.
                            String inputType = input.getAsString();
                            // fields whose input is still empty are left out of the thumbnail
                            boolean empty;
                            switch (inputType) {
                                case "images":
                                    empty = ((List) form.images).isEmpty();
                                    break;
                                case "text":
                                    empty = TextUtils.isEmpty((String) form.originalText);
                                    break;
                                case "video":
                                    empty = TextUtils.isEmpty((String) form.videoUrl);
                                    break;
                                default:
                                    empty = false;
                                    break;
                            }
                            if (empty) {
                                iterator.remove();
                                continue;
                            }
                        }
                    }
                    // Each kept field is filled from the loaded profile before the whole copied
                    // config is returned.
                    form.fillField(profile, field);
                }
                resultListener.onResult(configCopy);
                return;
            }
            default: {
                participantviews.ParticipantListAdapter listAdapter = (participantviews.ParticipantListAdapter) first;
                String participantKey = (String) second;
                // Hands the loaded participant, which may be null, to the adapter together with
                // the key it was requested for.
                listAdapter.updateParticipant((BelsatroParticipantData) data, participantKey);
                return;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        switch (tag) {
            case 0: {
                network.BaseRequest writer = (firestore.FirestoreWriter) first;
                String path = (String) second;
                writer.log("saveData path[%s] isSuccessful[%s] isComplete[%s]", path, Boolean.valueOf(task.isSuccessful()), Boolean.valueOf(task.isComplete()));
                return;
            }
            case 1: {
                login.LoginFragment loginFragment = (login.LoginFragment) first;
                com.google.firebase.auth.FirebaseUser user = (com.google.firebase.auth.FirebaseUser) second;
                // On success the token goes to the login fragment. On failure an error is logged
                // and, if a host activity exists, a long error toast is shown.
                if (task.isSuccessful()) {
                    String token = ((com.google.firebase.auth.GetTokenResult) task.getResult()).getToken();
                    loginFragment.debug("FirebaseUser[%s]", user.getUid());
                    loginFragment.onToken(token);
                    return;
                }
                task.getException();
                Object[] logArgs = new Object[0];
                Logger2.print(loginFragment.logTag, "Error getting firebase user token", 1, false, logArgs);
                app.host.ContestHostActivity hostActivity = loginFragment.getHostActivity();
                if (hostActivity != null) {
                    Toast.makeText(hostActivity, R.string.error_title, 1).show();
                    return;
                }
                return;
            }
            case 2: {
                SplashActivity splashActivity = (SplashActivity) first;
                FutureTask deepLinkTask = (FutureTask) second;
                splashActivity.log("DeepLink on Complete");
                // Once the deep link task completes, the next step is posted with a 300 ms delay
                // instead of running inside this callback.
                app.model.ResourcePool.postDelayed(new runnables.MultiRunnable(17, splashActivity, deepLinkTask), 300L);
                return;
            }
            case 3: {
                viewmodels.ResultViewModel viewModel = (credentials.CredentialViewModel) first;
                String providerData = (String) second;
                // A successful task yields a user response built from the task's string result and
                // the captured provider data, with the remaining three fields null.
                if (task.isSuccessful()) {
                    String result = (String) task.getResult();
                    viewModel.setResult(results.Resource.success(new results.ResponseUser(result, providerData, null, null, null)));
                    return;
                } else {
                    viewModel.setResult(results.Resource.failure(task.getException()));
                    return;
                }
            }
            case 4: {
                viewmodels.ResultViewModel viewModel = (signin.LinkStatusViewModel) first;
                String linkData = (String) second;
                // Every outcome here is a failure result. A successful task gives code 10 when
                // linkData is non-empty and code 9 when it is empty, and a failed task gives code
                // 7.
                if (task.isSuccessful()) {
                    if (!TextUtils.isEmpty(linkData)) {
                        viewModel.setResult(results.Resource.failure(new autherrors.CodedAuthException(10)));
                        return;
                    } else {
                        viewModel.setResult(results.Resource.failure(new autherrors.CodedAuthException(9)));
                        return;
                    }
                }
                viewModel.setResult(results.Resource.failure(new autherrors.CodedAuthException(7)));
                return;
            }
            case 5: {
                viewmodels.ResultViewModel viewModel = (signin.EmailResultViewModel) first;
                String email = (String) second;
                // The captured email becomes the success value, and a failed task passes its
                // exception on.
                viewModel.setResult(task.isSuccessful() ? results.Resource.success(email) : results.Resource.failure(task.getException()));
                return;
            }
            case 6: {
                signin.LinkingViewModel viewModel = (signin.LinkingViewModel) first;
                auth.AuthCredentials credentials = (auth.AuthCredentials) second;
                if (task.isSuccessful()) {
                    // A successful link hands the captured credentials to the view model instead
                    // of setting a result here.
                    viewModel.onLinked(credentials);
                    return;
                } else {
                    viewModel.setResult(results.Resource.failure(task.getException()));
                    return;
                }
            }
            case 7: {
                signinhandlers.SignInHandler handler = (signinhandlers.SignInHandler) first;
                autherrors.AuthResponse response = (autherrors.AuthResponse) second;
                if (task.isSuccessful()) {
                    // On success the handler receives both the captured auth response and the
                    // task's auth result.
                    handler.onSignedIn(response, (com.google.firebase.auth.AuthResult) task.getResult());
                    return;
                } else {
                    handler.setResult(results.Resource.failure(task.getException()));
                    return;
                }
            }
            default: {
                deeplinks.DeepLinkHandler handler = (deeplinks.DeepLinkHandler) first;
                Intent intent = (Intent) second;
                // The intent is handled whether the task succeeded or failed.
                handler.handleIntent(intent);
                return;
            }
        }
    }

    @Override
    public void onTransactionResult(Object result) {
        switch (tag) {
            case 6: {
                // Reacts to a saved image: it is appended at the end of the adapter, and the
                // adapter is then refreshed.
                app.imagepicker.ui.ImagePickCallbacks galleryCallbacks = (app.imagepicker.ui.ImagePickCallbacks) first;
                String imageKey = (String) second;
                BelsatroImageData imageData = (BelsatroImageData) result;
                app.imagepicker.ui.ImageSelectFragment galleryFragment = galleryCallbacks.fragment;
                if (imageData != null) {
                    app.imagepicker.ui.ImageAdapter adapter = galleryFragment.adapter;
                    // The new image is appended at the end. When several may be picked it is selected
                    // by the hash of its key. The adapter is notified even when no image arrived.
                    adapter.addImage(adapter.items.size(), imageData);
                    if (galleryFragment.allowMultiSelect) {
                        galleryFragment.adapter.setSelected(imageKey.hashCode(), true);
                    }
                }
                galleryFragment.adapter.notifyItemsChanged();
                return;
            }
            case 8: {
                app.contest.ui.ContestFragment contestFragment = (app.contest.ui.ContestFragment) first;
                String purchaseKey = (String) second;
                Boolean pending = (Boolean) result;
                // A notice appears only for a true result. Null or false shows nothing. The notice
                // is dismissible and its click listener carries the purchase key.
                if (pending != null && pending.booleanValue()) {
                    notices.NoticeData notice = new notices.NoticeData("pending_purchase");
                    notice.text = app.core.AppContext.getString(2131951841);
                    notice.dismissible = true;
                    notice.iconRes = 2131230889;
                    app.callbacks.ImageClickListener clickListener = new app.callbacks.ImageClickListener();
                    clickListener.type = "pending_purchase";
                    clickListener.setKey(purchaseKey);
                    notice.clickListener = clickListener;
                    contestFragment.showNotice(notice);
                    return;
                }
                return;
            }
            case 11: {
                contestpager.ContestInfoFragment infoFragment = (contestpager.ContestInfoFragment) first;
                String purchaseKey = (String) second;
                Boolean pending = (Boolean) result;
                // A null result counts as false. Visibility 8 is View.GONE and 0 is View.VISIBLE,
                // and the click listener is attached even when the view is hidden.
                if (pending == null) {
                    pending = Boolean.FALSE;
                }
                infoFragment.pendingPurchaseView.setVisibility(!pending.booleanValue() ? 8 : 0);
                View pendingView = infoFragment.pendingPurchaseView;
                app.callbacks.ImageClickListener clickListener = new app.callbacks.ImageClickListener();
                clickListener.type = "pending_purchase";
                clickListener.setKey(purchaseKey);
                pendingView.setOnClickListener(clickListener);
                return;
            }
            default: {
                app.core.StartSettings startSettings = (app.core.StartSettings) first;
                app.result.ResultCallback resultListener = (app.result.ResultCallback) second;
                BelsatroAppData appData = (BelsatroAppData) result;
                // The start screen key is updated in memory and in preferences only when the app
                // data has a default navigation item. The listener always receives the key, which
                // is the previous one when nothing changed.
                if (appData != null) {
                    BelsatroNavigationData defaultNavItem = appData.getDefaultNavItem();
                    if (defaultNavItem != null) {
                        String screenKey = defaultNavItem.getScreenKey();
                        Logger2.debug("CStartSettings", "setStartScreenKey: %s", screenKey);
                        startSettings.startScreenKey = screenKey;
                        app.core.AppContext.instance.preferences.putString("belsatro_start_screen", screenKey);
                    }
                }
                resultListener.onResult(startSettings.startScreenKey);
                return;
            }
        }
    }

    @Override
    public Object runTransaction(Realm realm) {
        switch (tag) {
            case 2: {
                AbstractCollection participants = BelsatroParticipantData.getContestParticipants(realm, (String) first, (app.participation.ParticipantOrder) second);
                // An empty participant set returns null rather than an empty list, so callers can
                // tell no data apart from an empty copy.
                return !participants.isEmpty() ? realm.copyFromRealm(participants) : null;
            }
            case 3: {
                String shopKey = (String) first;
                app.datastore.CachedDataLoader options = (app.datastore.CachedDataLoader) second;
                // Null means the cached purchases are stale: no purchases are stored, the shop
                // exists, and its purchase update time has passed the cache timeout. Example: no
                // purchases with an expired cache gives null, while no purchases with no stored
                // shop gives an empty list.
                List shopPurchases = BelsatroPurchaseData.getShopPurchases(realm, shopKey);
                if (shopPurchases.isEmpty()) {
                    BelsatroShopData shop = BelsatroShopData.getShop(realm, shopKey);
                    if (shop != null && BelsatroUtil.time().shouldUpdate("SDK-Shop", shop.getInternalMyPurchaseUpdateTime(), options.cacheTimeoutMs)) {
                        return null;
                    }
                }
                return realm.copyFromRealm(shopPurchases);
            }
            case 5: {
                app.imagepicker.ui.ImageSelectFragment galleryFragment = (app.imagepicker.ui.ImageSelectFragment) first;
                String listId = (String) second;
                BelsatroImageList imageList = BelsatroImageList.getImageList(realm, listId);
                List images = null;
                if (imageList != null) {
                    BelsatroImageList detachedList = realm.copyFromRealm(imageList);
                    // Loading the list also sets the adapter's next token as a side effect. The
                    // result is null when no list or no image set exists.
                    galleryFragment.adapter.setNextToken(detachedList.getNextToken());
                    RealmSet imageSet = detachedList.getImages();
                    if (imageSet != null) {
                        images = realm.copyFromRealm(imageSet);
                    }
                }
                return images;
            }
            case 12: {
                BelsatroConventionView conventionView = (BelsatroConventionView) first;
                String dayId = (String) second;
                RealmQuery query = realm.where(BelsatroTimeSlotData.class).equalTo("conventionKey", conventionView.convention.getKey());
                // A search query takes precedence over the favourites filter and ignores the day,
                // matching any of search terms, title, description or time text regardless of
                // case. The favourites filter keeps slots of the day whose key or article key is a
                // favourite key. Without either, all slots of the day are returned.
                if (!app.util.StringUtils.isEmpty(conventionView.searchQuery)) {
                    Logger2.print("ConventionView", "Realm search: %s", 0, false, conventionView.searchQuery);
                    query.beginGroup().contains("searchHelps.term", conventionView.searchQuery, Case.INSENSITIVE).or().contains("title", conventionView.searchQuery, Case.INSENSITIVE).or().contains("description", conventionView.searchQuery, Case.INSENSITIVE).or().contains("timeText", conventionView.searchQuery, Case.INSENSITIVE).endGroup();
                } else if (conventionView.favouritesOnly) {
                    RealmResults favourites = realm.where(BelsatroFavouriteData.class).findAll();
                    String[] favouriteKeys = new String[favourites.size()];
                    for (int index = 0; index < favourites.size(); index++) {
                        BelsatroFavouriteData favourite = (BelsatroFavouriteData) favourites.get(index);
                        if (favourite != null) {
                            favouriteKeys[index] = favourite.getKey();
                        }
                    }
                    query.equalTo("dayId", dayId).beginGroup().in("key", favouriteKeys).or().in("articleKey", favouriteKeys).endGroup();
                } else {
                    query.equalTo("dayId", dayId);
                }
                RealmResults timeSlots = query.findAll();
                return timeSlots != null ? realm.copyFromRealm(timeSlots) : null;
            }
            case 13: {
                app.upload.ImageUploadFragment editFragment = (app.upload.ImageUploadFragment) first;
                String title = (String) second;
                // Renames the participant being edited and saves it. The Boolean result tells the
                // caller whether that participant existed.
                BelsatroParticipantData contestParticipant = BelsatroParticipantData.getContestParticipant(realm, editFragment.participantKey);
                boolean found = contestParticipant != null;
                if (found) {
                    contestParticipant.setTitle(title);
                    realm.copyToRealmOrUpdate(contestParticipant);
                }
                return Boolean.valueOf(found);
            }
            default: {
                web.requests.FetchAppDataRequest request = (web.requests.FetchAppDataRequest) first;
                com.google.gson.stream.JsonReader reader = (com.google.gson.stream.JsonReader) second;
                // Reads the app data from the JSON stream. A null parse result stores nothing and
                // returns null.
                BelsatroAppData appData = BelsatroAppData.readAppData(reader);
                if (appData != null) {
                    BelsatroAppConfig appConfig = appData.getConfig();
                    if (appConfig != null) {
                        TopicData appWideTopic = appConfig.getAppWideTopic();
                        if (appWideTopic != null) {
                            // keep the user's follow state of the app wide topic
                            TopicData topic = TopicData.getTopic(realm, appWideTopic.getTopicKey());
                            if (topic != null) {
                                appWideTopic.setFollowing(topic.isFollowing());
                                appConfig.setAppWideTopic(appWideTopic);
                                appData.setConfig(appConfig);
                            }
                        }
                    }
                    BelsatroAppData savedAppData = (BelsatroAppData) realm.copyToRealmOrUpdate(appData);
                    BelsatroNavigationData defaultNavItem = savedAppData.getDefaultNavItem();
                    if (defaultNavItem != null) {
                        String screenKey = defaultNavItem.getScreenKey();
                        // The start screen is updated only for the default app id, compared
                        // without regard to case. App data for other ids is stored without
                        // touching it.
                        if (app.datastore.DataHelpers.getDefaultAppId().equalsIgnoreCase(request.appId)) {
                            // The start screen is kept both in memory and in preferences under
                            // "belsatro_start_screen".
                            app.core.StartSettings startSettings = app.core.AppContext.instance.startSettings;
                            Logger2.debug("CStartSettings", "setStartScreenKey: %s", screenKey);
                            startSettings.startScreenKey = screenKey;
                            app.core.AppContext.instance.preferences.putString("belsatro_start_screen", screenKey);
                        }
                    }
                    // The stored object is detached before returning, so the caller gets an
                    // unmanaged copy of the saved app data.
                    return realm.copyFromRealm(savedAppData);
                }
                return null;
            }
        }
    }

    @Override
    public Object then(Task task) {
        switch (tag) {
            case 16:
                clearPendingTimer(task);
                return task;
            case 17:
                recordFetchStatus(task);
                return task;
            case 18: {
                remoteconfig.FetchHandler handler = (remoteconfig.FetchHandler) first;
                Map params = (Map) second;
                return handler.fetchConfig(0L, task, params);
            }
            default: {
                remoteconfig.RealtimeClient client = (remoteconfig.RealtimeClient) first;
                Task connectionTask = (Task) second;
                HttpURLConnection connection = null;
                Integer responseCode = null;
                try {
                    // A failed connection task is turned into an IOException, which is caught
                    // below with responseCode still null, so the attempt counts as retryable.
                    if (!connectionTask.isSuccessful()) {
                        throw new IOException(connectionTask.getException());
                    }
                    client.setInProgress(true);
                    connection = (HttpURLConnection) connectionTask.getResult();
                    responseCode = connection.getResponseCode();
                    // On 200 the retry budget is reset to 8 under the client's lock and the
                    // backoff is cleared before the stream is opened and listened to.
                    if (responseCode == 200) {
                        synchronized (client) {
                            client.retriesRemaining = 8;
                        }
                        client.metadata.setBackoff(0, remoteconfig.MetadataStore.NO_BACKOFF_TIME);
                        client.openStream(connection).listen();
                    }
                } catch (IOException e) {
                    // a failed connection is handled below like an unsuccessful response
                } finally {
                    remoteconfig.RealtimeClient.closeConnection(connection);
                    client.setInProgress(false);
                    // Retryable means no response code was obtained or the client's retry check
                    // accepts it, and such attempts push the backoff forward from now. The null
                    // test before the unboxing comparison short-circuits, so a null code never
                    // reaches intValue().
                    boolean retryable = responseCode == null || remoteconfig.RealtimeClient.isRetryable(responseCode);
                    if (retryable) {
                        client.updateBackoff(new Date(System.currentTimeMillis()));
                    }
                    if (!retryable && responseCode.intValue() != 200) {
                        String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode);
                        // A 403 takes its message from the connection's error stream. The
                        // connection is non-null here because a response code was read from it.
                        String errorMessage = responseCode.intValue() == 403 ? remoteconfig.RealtimeClient.readError(connection.getErrorStream()) : message;
                        new remoteconfigerrors.RealtimeServerException(responseCode.intValue(), errorMessage, 0);
                        // A non-retryable, non-200 response stops the client. Every other outcome,
                        // including 200 and retryable failures, reconnects.
                        client.stopOnError();
                    } else {
                        client.reconnect();
                    }
                }
                return Tasks.forResult(null);
            }
        }
    }
}
