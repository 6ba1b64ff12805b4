/*
 * Bundles a mode number, a target and an argument so that one Runnable class can carry many
 * different deferred calls; run() switches on the mode, casts target and argument to the types
 * that mode expects, and makes the call. The modes cover image requests and resource display, a
 * web geolocation grant, loading preferences and replaying queued actions, result callbacks, vote
 * dialogs and vote resets, activity launch steps, player state and analytics updates, audio track
 * release, media session binding and surface replacement. Two modes delegate to private helpers. A
 * mode paired with the wrong target or argument type fails with ClassCastException at its first
 * cast.
 */
package app.image3;

import app.contest.vote.PendingVote;
import app.contest.vote.ResetRatingTransaction;
import app.contest.vote.VoteService;

import audio.Buffer;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.widget.ImageView;

import app.constants.ConstantsHolder;
import inject.Provider;
import media.Reporter;

import render.EventRelay;
import render.Info;
import render.Wrapper;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.ShareUtilEngine;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.studio.content.BelsatroOtherAppLaunchActivity;
import com.belsatro.studio.splash.SplashActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import app.contest2.ContestVoteView;
import app.contest2.Adapter;
import app.contest2.VoteChangeListener;

import app.playback.Holder;
import player.Item;
import app.playback.Player;
import player.Timeline;
import player.Update;
import player.Handler2;
import player.Window2;
import app.playback.Track;
import player.Position;
import player.PlaybackException;
import player.Snapshot;
import player.Message2;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import analytics.Renderer;
import analytics.Batch;
import analytics.Event;
import analytics.Error;

import audio.Pool;

import extractor.Format;
import extractor.Seek;

import app.model.Controller2;

import app.callbacks.ImageClickListener;

import app.core.AppContext;
import common.Result;

import app.result.ResultCallback;

import dialog.Dialog;

import androidx.core.content.ContextCompat;

import app.sdk.MultiplexCallback;

import app.bridge.TaggedCallback;

import java.util.function.Consumer;

import prefs.Preferences;

import app.log.Logger2;

import app.check.Assert;

import surfaces.Surface2;

import sessions.Binder;
import sessions.Manager;

import source.Media;

import app.billing.PendingPurchaseCallback;

/**
 * Runs one of several deferred calls on a target object, selected by mode.
 */
public final class DispatchTask implements Runnable {
  //region Fields

  public final Object target;
  /**
   * Cast per mode in run(); depending on mode it is an ImageRequest, a String, a Runnable, a list,
   * a callback, a future and so on.
   */
  public final Object argument;
  /**
   * Selects the branch in run(); values 0 to 28 each have their own case, and any other value
   * falls through to the surface-replacement default.
   */
  public final int mode;

  //endregion
  public DispatchTask(int mode, Object target, Object argument) {
    this.mode = mode;
    this.target = target;
    this.argument = argument;
  }

    /**
     * Opens the private shared preferences file, logs how long that took, marks the holder loaded,
     * and then runs every queued pending action and empties the queue.
     */
    private final void loadPreferences() {
        Preferences preferences = (Preferences) this.target;
        Context context = (Context) argument;
        // getClass() acts only as a null check: a null target throws NullPointerException here
        // before any work starts.
        preferences.getClass();
        long start = System.currentTimeMillis();
        preferences.sharedPreferences = context.getSharedPreferences("belsatro_sdk_preferences", Context.MODE_PRIVATE);
        Logger2.verbose("BelsatroPreferences", "Preferences loaded: %s", new Object[]{BelsatroUtil.time().logTime(System.currentTimeMillis() - start)});
        preferences.loaded = true;
        Logger2.verbose("BelsatroPreferences", "runPendingActions()");
        // Running and then clearing while holding the list's lock means each queued action runs
        // once, and code that adds under the same lock cannot slip an entry in between the loop
        // and clear().
        synchronized ((List) preferences.pendingActions) {
            for (Runnable pendingAction : (List<Runnable>) preferences.pendingActions) {
                pendingAction.run();
            }
            ((List) preferences.pendingActions).clear();
        }

    }

    /**
     * Finds the pending votes for one contest, starts an asynchronous rating-reset transaction for
     * each participant, and removes those votes from the pending map.
     */
    private final void commitPendingEntries() {
        VoteService voteService = (VoteService) this.target;
        String contestKey = (String) argument;
        VoteService voteService2 = VoteService.instance;
        voteService.getClass();
        // Votes are first copied into a map keyed by participant, so if two matching votes share a
        // participant only the last one seen is reset; collecting first also keeps removals out of
        // the loop over pendingVotes.
        Map<String, PendingVote> voteMap = new HashMap();
        synchronized (voteService.pendingVotes) {
            for (PendingVote vote : (Collection<PendingVote>) voteService.pendingVotes.values()) {
                if (contestKey.equals(vote.contestKey)) {
                    voteMap.put(vote.participantKey, vote);
                }
            }

            for (PendingVote vote : voteMap.values()) {
                String participantKey = vote.participantKey;
                // The reset runs asynchronously; a TaggedCallback in mode 4 is attached with the
                // service, participant and vote, to run after the transaction.
                BelsatroRealmHelper.transaction(new ResetRatingTransaction(voteService, participantKey))
                        .onAfterTransaction(new TaggedCallback(voteService, participantKey, vote, 4))
                        .runTransactionAsync();
                // Removal happens right after scheduling rather than in the callback, so the vote
                // leaves the pending map while its transaction may still be running.
                voteService.pendingVotes.remove(vote.participantKey);
            }

        }
    }

  @Override
  public void run() {
    switch (mode) {
      case 0:
        ((ImageLoader) target).submit((ImageRequest) argument, null);
        return;
      case 1:
        View view = (View) target;
        // The request's maxHeight value is passed as the drawable resource ID: an ImageView gets
        // it as its image, any other view as its background.
        ImageRequest request = (ImageRequest) argument;
        if (view instanceof ImageView) {
          ((ImageView) view).setImageResource(request.maxHeight);
        } else {
          view.setBackgroundResource(request.maxHeight);
        }
        return;
      case 2:
        ((GeolocationPermissions.Callback) target).invoke((String) argument, true, false);
        return;
      case 3:
        loadPreferences();
        return;
      case 4:
        ((ResultCallback) target).onResult((String) argument);
        return;
      case 5:
        // Hands the result's current value field to the callback on this thread.
        Result supplier = (Result) this.target;
        ResultCallback callback = (ResultCallback) argument;
        callback.onResult(supplier.value);
        return;
      case 6:
        commitPendingEntries();
        return;
      case 7:
        String name = (String) target;
        Runnable task = (Runnable) argument;
        // A thread without a Looper gets one prepared before the task runs, so the task can use
        // Looper-bound APIs; calling prepare() on a thread that already has one would throw, hence
        // the check.
        if (Looper.myLooper() == null) {
          Logger2.log("NamedThreadFactory", "[%s] Looper.prepare()", 0, false, name);
          Looper.prepare();
        }
        task.run();
        return;
      case 8:
        ((ResultCallback) this.target).onResult(
                (BelsatroNavigationData) argument);
        return;
      case 9:
        ((ResultCallback) this.target).onResult((Intent) argument);
        return;
      case 10:
        ((ResultCallback) this.target).onResult((Typeface) argument);
        return;
      case 11:
        VoteChangeListener listener = (VoteChangeListener) this.target;
        String imageUrl = (String) argument;
        // The dialog's context comes from the listener's target, which must be the vote button;
        // any other target type fails the cast.
        Context context = ((BelsatroVoteButton) listener.target).getContext();
        Dialog dialog = new Dialog(context);
        String title = AppContext.getString(R.string.vote_image_title);
        dialog.textView.setText(title);
        // The dialog's image is supplied by a chooser looked up with the image URL as key.
        dialog.setImageChooser(BelsatroUtil.image().getImageChooserForKey(imageUrl));
        dialog.show();
        return;
      case 12:
        Adapter adapter = (Adapter) this.target;
        List ad = (List) argument;
        // With no registered listener the completed list is dropped and nothing is logged.
        if (adapter.tasksListener != null) {
          adapter.log("notifyIfAllTasksCompleted()");
          adapter.tasksListener.onTasksCompleted(adapter.key, ad);
        }
        return;
      case 13:
        VoteChangeListener feedListener = (VoteChangeListener) this.target;
        List feedItems = (List) argument;
        Object contestVoteView = feedListener.target;
        // A null list keeps the adapter's current participants, but the adapter is refreshed in
        // either case.
        if (feedItems != null) {
          ((Adapter) contestVoteView).setParticipants(feedItems);
        }
        ((Adapter) contestVoteView).refresh();
        return;
      case 14:
        // Builds the same image dialog as mode 11, but takes the context directly from the vote
        // view.
        ContestVoteView voteView = (ContestVoteView) this.target;
        String viewImageUrl = (String) argument;
        int viewType = ContestVoteView.ZERO_VALUE;
        Context viewContext = voteView.getContext();
        Dialog viewDialog = new Dialog(viewContext);
        String viewTitle = AppContext.getString(R.string.vote_image_title);
        viewDialog.textView.setText(viewTitle);
        viewDialog.setImageChooser(BelsatroUtil.image().getImageChooserForKey(viewImageUrl));
        viewDialog.show();
        return;
      case 15:
        ((PendingPurchaseCallback) target).onSuccess((BelsatroPurchaseData) argument);
        return;
      case 16:
        final BelsatroOtherAppLaunchActivity activity = (BelsatroOtherAppLaunchActivity) this.target;
        String referrerUrl = (String) argument;
        // Hides the loading view, builds an opaque intent for the referrer URL and starts it only
        // if one was built; the activity finishes whether or not anything started.
        activity.loadingView.setVisibility(View.GONE);
        ImageClickListener intentBuilder = new ImageClickListener();
        intentBuilder.extras.putBoolean("intent_opaque", true);
        intentBuilder.setUrl(referrerUrl);
        Intent i = intentBuilder.build(activity, true);
        if (i != null) {
          ContextCompat.startActivity(activity, i, null);
        }
        activity.finish();
        return;
      case 17:
        SplashActivity spa = (SplashActivity) this.target;
        FutureTask future = (FutureTask) argument;
        int requestCode = SplashActivity.REQUEST_CODE;
        spa.getClass();
        // Acts only while the future is unfinished: it is cancelled with interruption and the
        // launch continues; a finished future leaves this task doing nothing.
        if (!future.isDone()) {
          future.cancel(true);
          spa.continueLaunch();
        }

        return;
      case 18:
        JobService service =
                (JobInfoSchedulerService) this.target;
        JobParameters params = (JobParameters) this.argument;
        int jobId = JobInfoSchedulerService.a;
        // Reports the job as finished without asking the scheduler to reschedule it.
        service.jobFinished(params, false);
        return;
      case 19:
        Player player = (Player) this.target;
        Update resetUpdate = (Update) this.argument;
        // Counts down outstanding updates, and state is applied only when the count reaches zero.
        // Example: with 3 pending, an update with count 2 leaves 1 and only stores its reasons; a
        // later update with count 1 reaches 0 and applies.
        int remaining = player.pendingUpdates -= resetUpdate.count;
        // Reasons are kept on the player across updates, so one carried by an earlier partial
        // update still reaches the final updateState call.
        if (resetUpdate.hasReason) {
          player.pendingReason = resetUpdate.reason;
          player.reasonPending = true;
        }
        if (resetUpdate.hasChangeReason) {
          player.pendingChangeReason = resetUpdate.changeReason;
        }
        if (remaining == 0) {
          Position timeline = resetUpdate.snapshot.timeline;
          // Going from a non-empty timeline to an empty one resets the masked index to -1 and the
          // masked position to 0.
          if (!player.state.timeline.isEmpty() && timeline.isEmpty()) {
            player.maskedIndex = -1;
            player.maskedPositionMs = 0L;
          }
          if (!timeline.isEmpty()) {
            List timelines = Arrays.asList(((Timeline) timeline).children);
            // Each child timeline is assigned to the player item at the same index, so both lists
            // must have the same length.
            Assert.check(timelines.size() == player.items.size());
            for (int i2 = 0; i2 < timelines.size(); i2++) {
              ((Item) player.items.get(i2)).timeline = (Position) timelines.get(i2);
            }
          }

          // Stays in place whenever no position change is reported; it is Long.MIN_VALUE + 1, the
          // same value case 24 compares durations against.
          long contentPositionMs = -9223372036854775807L;
          boolean positionChanged = true;
          if (player.reasonPending) {
            // An update with the same period and the same requested position as the current state
            // is not treated as a position change.
            if (resetUpdate.snapshot.periodId.equals(player.state.periodId)
                && resetUpdate.snapshot.requestedPosition == player.state.currentPosition) {
              positionChanged = false;
            }
            if (positionChanged) {
              // For a non-nested period the requested position is shifted by the window offset
              // found by the lookup: requested 5000 with offset 2000 gives 7000. Nested periods
              // use the requested position unchanged.
              if (!timeline.isEmpty() && !resetUpdate.snapshot.periodId.isNested()) {
                Snapshot snapshot = resetUpdate.snapshot;
                Window2 window = player.window;
                timeline.lookup(snapshot.periodId.uid, window);
                contentPositionMs = snapshot.requestedPosition + window.offset;
              } else {
                contentPositionMs = resetUpdate.snapshot.requestedPosition;
              }
            }
          } else {
            contentPositionMs = -9223372036854775807L;
            positionChanged = false;
          }
          // Cleared before updateState, so the next batch of updates starts with no reason
          // pending.
          player.reasonPending = false;
          player.updateState(resetUpdate.snapshot, 1, player.pendingChangeReason, positionChanged, player.pendingReason, contentPositionMs, -1, false);

        }
        break;
      case 20:
        Handler2 handler = (Handler2) this.target;
        Message2 message = (Message2) this.argument;
        // Delivery errors are logged and rethrown wrapped in RuntimeException, because run()
        // cannot throw checked exceptions.
        try {
          Handler2.deliver(message);
        } catch (PlaybackException error) {
          // Log the failure and rethrow it unchecked.
          Reporter.error("Unexpected error delivering message on external thread.", error);
          throw new RuntimeException(error);
        }
        break;
      case 21:
        Controller2 caster = (Controller2) this.target;
        String audioTrackName = (String) this.argument;
        Holder holder = (Holder) caster.target;
        int apiLevel = ConstantsHolder.apiLevel;
        Renderer renderer = (Renderer) holder.player.analytics;
        // Sends analytics event 1012 with the audio track name through a fresh batch from the
        // player's renderer.
        Batch batch = renderer.newBatch();
        renderer.send(batch, 1012, new Event(batch, audioTrackName, 0));
        break;
      case 22:
        AudioTrack track = (AudioTrack) this.target;
        Buffer resource = (Buffer) this.argument;
        Object lock = Pool.lock;
        try {
          // The finally block signals the buffer and decrements the shared pending-release count
          // even if flush or release throws.
          track.flush();
          track.release();
        } finally {
          resource.signal();
          synchronized (Pool.lock) {
            // The pool executor is shut down and cleared only when this was the last pending
            // release: with 2 pending, this task leaves 1 and the executor keeps running.
            Pool.pendingReleases--;
            if (Pool.pendingReleases == 0) {
              Pool.executor.shutdown();
              Pool.executor = null;
            }
          }
        }
        return;
      case 23:
        Binder binder = (Binder) this.target;
        Track mediaTrack = (Track) this.argument;
        Manager mediaSourceList = binder.manager;
        // No session is acquired when the manager has no active users or the binder is already
        // released.
        if ((mediaSourceList.activeCount) == 0 || binder.released) {
          break;
        }
        Looper looper = mediaSourceList.looper;
        // getClass() makes a null looper fail here, before acquire is called.
        looper.getClass();
        binder.session = mediaSourceList.acquire(looper, binder.dispatcher, mediaTrack, false);
        // The binder joins the manager's references only after its session has been set.
        mediaSourceList.references.add(binder);
        break;
      case 24:
        Media exoPlayerImpl = (Media) this.target;
        Format timeline2 = (Format) this.argument;
        // Without a header the format itself becomes the seek map; with a header, a Seek built
        // from the sentinel value is used instead.
        if (exoPlayerImpl.header == null) {
          exoPlayerImpl.seekMap = timeline2;
        } else {
          exoPlayerImpl.seekMap = new Seek(-9223372036854775807L);
        }
        exoPlayerImpl.durationUs = timeline2.getDurationUs();
        // Length counts as unknown only when no length is known and the format reports the
        // sentinel duration.
        boolean lengthUnknown = !exoPlayerImpl.hasLength && timeline2.getDurationUs() == -9223372036854775807L;
        exoPlayerImpl.lengthUnknown = lengthUnknown;

        // An unknown length raises the retry limit to 7; otherwise it is 1.
        exoPlayerImpl.retryLimit = lengthUnknown ? 7 : 1;
        long contentDurationMs = exoPlayerImpl.durationUs;

        exoPlayerImpl.listener.onSourceInfo(contentDurationMs, timeline2.isSeekable(), exoPlayerImpl.lengthUnknown);
        // Source info goes to the listener every time, but notifyPrepared is called only while
        // notified is false.
        if (!exoPlayerImpl.notified) {
          exoPlayerImpl.notifyPrepared();
        }
        break;
      case 25:
        Provider provider = (Provider) this.target;
        Consumer consumer = (Consumer) this.argument;
        // Calls get() on the provider on this thread and passes the value straight to the
        // consumer.
        consumer.accept(provider.get());
        return;
      case 26:
        EventRelay infoRelay = (EventRelay) this.target;
        final Info period = (Info) this.argument;
        Wrapper infoListener = (Wrapper) infoRelay.listener;
        int infoApiLevel = ConstantsHolder.apiLevel;
        Player player1 = ((Holder) infoListener).player;
        // The info is stored on the player before listeners are sent event 25 carrying the same
        // object.
        player1.info = period;
        player1.listeners.send(25, new MultiplexCallback(period, 9));
        break;
      case 27:
        EventRelay nameRelay = (EventRelay) this.target;
        String name2 = (String) this.argument;
        Wrapper nameListener = (Wrapper) nameRelay.listener;
        int nameApiLevel = ConstantsHolder.apiLevel;
        Renderer nameRenderer = (Renderer) ((Holder) nameListener).player.analytics;
        // Follows the mode 21 pattern with event code 1019 and Event flag 1.
        Batch nameBatch = nameRenderer.newBatch();
        nameRenderer.send(nameBatch, 1019, new Event(nameBatch, name2, 1));
        break;
      case 28:
        EventRelay errorRelay = (EventRelay) this.target;
        final Exception e = (Exception) this.argument;
        Wrapper errorListener = (Wrapper) errorRelay.listener;
        int errorApiLevel = ConstantsHolder.apiLevel;
        Renderer errorRenderer = (Renderer) ((Holder) errorListener).player.analytics;
        // Reports the exception to the renderer as error event 1030.
        Batch errorBatch = errorRenderer.newBatch();
        errorRenderer.send(errorBatch, 1030, new Error(errorBatch, e, 0));
        break;
      default:
        Surface2 output = (Surface2) this.target;
        SurfaceTexture newSurfaceTexture = (SurfaceTexture) this.argument;

        SurfaceTexture oldSurfaceTexture = output.surfaceTexture;
        Surface oldSurface = output.surface;
        // The new Surface is built and stored before listeners switch, and the old texture and
        // surface are released only after every player has moved, so no player is left using a
        // released surface.
        final Surface newSurface = new Surface(newSurfaceTexture);
        output.surfaceTexture = newSurfaceTexture;
        output.surface = newSurface;
        // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
        // meanwhile do not disturb this loop.
        for (Holder surfaceHolder : (CopyOnWriteArrayList<Holder>) output.listeners) {
          (surfaceHolder).player.setSurface(newSurface);
        }
        // Either old value may be null, in which case there is nothing to release.
        if (oldSurfaceTexture != null) {
          oldSurfaceTexture.release();
        }
        if (oldSurface != null) {
          oldSurface.release();
        }
        return;
    }
  }


}
