/*
 * Applies one asynchronous result to an owner object together with a second argument captured at
 * construction, choosing the action by kind. The owner and argument are cast to per-branch types,
 * so the caller must pair all three. The branches cover the screen's up button, share navigation,
 * the outcome of a contest vote submission, annotating a submission form's title, the logout that
 * follows account data deletion, and the splash screen's launch of the first screen. Kinds outside
 * 0 to 5 take the splash branch.
 */
package app.callbacks;

import androidx.appcompat.app.ActionBar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.ContestParticipantWidget;
import com.belsatro.studio.splash.SplashActivity;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.account.AccountFragment;
import app.account.AccountResultListener;
import app.adapter.AdvancedAbstractAdapter;
import app.callbacks.ContentFragment;
import app.contest2.Adapter;
import app.contest.ui.ContestFragment;
import app.contest.ui.VisibilityResultListener;
import app.contest.vote.VoteService;
import app.core.DelayedAction;
import app.result.ResultCallback;
import app.model.ResourcePool;
import submissions.SubmissionForm;
import app.request.LogoutRequest;
import app.transaction.RegisterTransactionTask;
import app.tasks.TaggedTask;

public final class MultiResultCallback implements ResultCallback {
   public final int kind;
   public final Object owner;
   public final Object argument;

   /**
    * Parameter order differs from the other constructor, which takes argument, owner, kind.
    */
   public MultiResultCallback(int kind, Object owner, Object argument) {
      this.kind = kind;
      this.owner = owner;
      this.argument = argument;
   }

   @Override
   public final void onResult(Object obj) {
      JsonObject json = null;
      int position = 0;
      Object argument = this.argument;
      Object owner = this.owner;
      switch(this.kind) {
      case 0: {
         BelsatroScreenActivity activity = (BelsatroScreenActivity)owner;
         String expectedKey = (String)argument;
         String screenKey = (String)obj;
         int phase = BelsatroScreenActivity.PHASE_NONE;
         activity.getClass();
         // TextUtils.equals treats two nulls as equal, so a null expected key matches a null
         // screen key.
         boolean sameScreen = TextUtils.equals(expectedKey, screenKey);
         ActionBar bar = activity.getSupportActionBar();
         // The up arrow is disabled for a task-root activity or when the received key equals the
         // expected one; otherwise it is left as it is.
         if (bar != null && (activity.isTaskRoot() || sameScreen)) {
            bar.setDisplayHomeAsUpEnabled(false);
         }

         return;
      }
      case 1:
         ((ContentFragment)argument).setShareNavigation((BelsatroScreenActivity)owner, (BelsatroNavigationData)obj);
         return;
      case 2: {
         ContestFragment fragment = (ContestFragment)owner;
         View view = (View)argument;
         Boolean success = (Boolean)obj;
         int id = ContestFragment.DEFAULT_ID;
         // Voting state is reset and both loaders are marked invalidated on every outcome, before
         // success and failure are told apart.
         fragment.updateVotingState(false);
         Adapter loader = fragment.contestLoader;
         if (loader != null) {
            loader.invalidated = true;
         }

         Adapter widgetLoader = fragment.participantWidget.loader;
         if (widgetLoader != null) {
            widgetLoader.invalidated = true;
         }

         // A null result is handled as a failure.
         if (!Boolean.TRUE.equals(success)) {
            fragment.debugLog("onSubmit: fail");
            Toast.makeText(fragment.u(), R.string.vote_submit_failed, 0).show();
            ContestParticipantWidget widget = fragment.participantWidget;
            widget.getClass();
            Set pendingKeys = VoteService.getInstance().getPendingParticipantKeys();
            RecyclerView.LayoutManager layoutManager = widget.recyclerView.getLayoutManager();
            // Only a LinearLayoutManager reports a first visible position; any other manager is
            // treated as showing from position 0.
            int firstVisible = layoutManager instanceof LinearLayoutManager ? ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition() : 0;

            while(true) {
               AdvancedAbstractAdapter adapter = widget.adapter;
               // The scan stops at the first participant whose key is not pending; if every
               // participant is pending or null, no scroll happens.
               if (position >= adapter.items.size()) {
                  break;
               }

               BelsatroParticipantData participant = (BelsatroParticipantData)adapter.getItemData(position);
               if (participant != null && !pendingKeys.contains(participant.getKey())) {
                  // Scroll a few items past the first pending participant when it lies below the first visible item.
                  if (position > firstVisible) {
                     ArrayList items = adapter.items;
                     // The list end caps the jump: with the first visible item at 2, a match at 5
                     // and 7 items, positions 8 and 7 are out of range, so 6 is used.
                     if (position + 3 < items.size()) {
                        position += 3;
                     } else if (position + 2 < items.size()) {
                        position += 2;
                     } else if (position + 1 < items.size()) {
                        ++position;
                     }
                  }

                  widget.recyclerView.smoothScrollToPosition(position);
                  // DelayedAction kind 1 is posted 200 ms after the scroll starts.
                  ResourcePool.postDelayed(new DelayedAction(1), 200L);
                  break;
               }

               ++position;
            }
         } else {
            fragment.debugLog("onSubmit: success");
            // On success the fragment re-queries whether voting is allowed, starts a one-hour
            // cooldown on the widget and posts TaggedTask kind 16 with the view.
            VoteService.getInstance().queryVoteAllowed(fragment.contestData, new VisibilityResultListener(fragment, 1));
            fragment.participantWidget.startCooldown(TimeUnit.HOURS.toMillis(1L));
            ResourcePool.post(new TaggedTask(16, fragment, view));
         }

         // The progress view is hidden after either outcome.
         fragment.participantWidget.progressView.setVisibility(View.GONE);
         return;
      }
      case 3:
         ContestFragment.bindShareButton((ContestFragment)argument, (BelsatroScreenActivity)owner, (BelsatroNavigationData)obj);
         return;
      case 4: {
         SubmissionForm request = (SubmissionForm)owner;
         ResultCallback callback = (ResultCallback)argument;
         JsonObject source = (JsonObject)obj;
         request.getClass();
         if (source != null) {
            // deepCopy leaves the caller's JsonObject unchanged, and a null source passes null to
            // the callback.
            json = source.deepCopy();
         }

         if (json != null) {
            JsonElement title = json.get("title");
            // A missing title becomes an empty string, so the result then starts with a space.
            // Example: title "Entry", extraText "Size", extraData "L" give "Entry Size: L".
            json.addProperty("title", (title != null ? title.getAsString() : "") + " " + (String)request.extraText + ": " + (String)request.extraData);
         }

         callback.onResult(json);
         return;
      }
      case 5: {
         AccountFragment fragment = (AccountFragment)owner;
         Boolean deleted = (Boolean)obj;
         int id = AccountFragment.DEFAULT_ID;
         // The logout starts whatever the deletion result was; the result is only logged.
         fragment.printLog("User firebase data deletion result: %s", deleted);
         LogoutRequest request = new LogoutRequest();
         request.successListener = new RegisterTransactionTask(14, fragment, request);
         request.failureListener = new AccountResultListener(fragment, 1);
         request.subscribe();
         return;
      }
      default: {
         SplashActivity activity = (SplashActivity)owner;
         Intent extraIntent = (Intent)argument;
         String startScreen = (String)obj;
         int id = SplashActivity.DEFAULT_ID;
         activity.log("start screen: %s", startScreen);
         ImageClickListener builder = new ImageClickListener();
         // The start intent carries intent_opaque set to true and the chosen screen key.
         builder.extras.putBoolean("intent_opaque", true);
         builder.setScreenKey(startScreen);
         Intent startIntent = builder.build(activity, true);
         ArrayList intents = new ArrayList<>();
         intents.add(startIntent);
         if (extraIntent != null) {
            intents.add(extraIntent);
         }

         Intent deepLinkIntent = activity.deepLinkIntent;
         if (deepLinkIntent != null) {
            intents.add(deepLinkIntent);
         }

         if (activity.startData != null) {
            intents.addAll(new ArrayList());
         }

         // With only the start intent it is launched alone; otherwise startActivities launches the
         // list in order, leaving the last intent (extra, then deep link) on top and the start
         // screen beneath.
         if (intents.size() == 1 && startIntent != null) {
            ContextCompat.startActivity(activity, startIntent, null);
         } else {
            ContextCompat.startActivities(activity, (Intent[])intents.toArray(new Intent[0]));
         }

         // The splash activity finishes right after launching, so it does not stay in the back
         // stack.
         activity.finish();
      }
      }

   }

   public MultiResultCallback(ContentFragment argument, BelsatroScreenActivity owner, int kind) {
      this.kind = kind;
      this.argument = argument;
      this.owner = owner;
   }
}
