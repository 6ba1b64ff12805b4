/*
 * Loading screen opened from a participant dynamic link that fetches the participant and its
 * contest, then replaces itself with contest and participant screens. showContent starts the chain
 * with a step 0 ParticipantLoadCallback, which fills contestData, participantData, participants
 * and the two flags. launchIfReady checks all of them on each delivery and launches only when
 * every one is set. A timeout task is scheduled ten seconds after initViews.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.host.ContestHostActivity;
import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;
import app.model.ResourcePool;
import app.countdown.CountdownFinishListener;
import com.belsatro.sdk.R;

public class ParticipantLoadFragment extends ContentFragment {

    public static final int DEFAULT_INDEX = 0;

    public BelsatroContestData contestData;
    public BelsatroParticipantData participantData;
    /**
     * Step 1 deliveries append here through addAll; nothing in this class clears the list, so
     * repeated deliveries accumulate.
     */
    public final ArrayList<BelsatroParticipantData> participants = new ArrayList <>();

    /**
     * loadingStarted is set by the list load's completion, or directly when no list load is
     * needed; in the list path, participantsLoaded only turns true once loadingStarted already is.
     */
    public boolean loadingStarted = false;
    public boolean participantsLoaded = false;

    public final CountdownFinishListener timeoutTask = new CountdownFinishListener(this, 16);
    

    @Override
    public final void showContent(BelsatroScreenActivity activity, Bundle extras) {
        // Called before the key check, so it runs even when an empty key closes the screen right
        // away.
        launchContentLoading();

        final String participantKey = extras.getString("intent_participant_key");
        if (TextUtils.isEmpty(participantKey)) {
            finishScreen();
        }
        else {
            log("load participant: %s", participantKey);
            CachedDataLoader helper = DataHelpers.createParticipantHelper(participantKey);
            helper.dataConsumer = new ParticipantLoadCallback(this, 0);
            helper.refreshFromServer(true);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.generic_progress;
    }

    @Override
    public final void initViews(Bundle savedInstanceState, View fragmentView) {
        screenName = "ParticipantLoadFragment";
        log("Loading participant & contest data from participant dynamic link");

        // 10 seconds becomes 10000 ms for the scheduled timeout task.
        final long delay = TimeUnit.SECONDS.toMillis(10L);
        ResourcePool.schedule(timeoutTask, delay);
    }


    public final void launchIfReady() {
        final ContestHostActivity activity = getHostActivity();
        // A missing piece only logs which pieces are present, so the launch is retried by the next
        // callback delivery.
        if (activity == null || contestData == null || participantData == null) {
            log("something missing c[%s] p[%s] act[%s]", contestData != null, participantData != null, activity != null);
            return;
        }
        if (!participantsLoaded) {
            log("participants not loaded");
            return;
        }

        launchContest(activity);
    }

    public final void launchContest(ContestHostActivity activity) {
        if (contestData != null && participantData != null) {
            log("launch: contestKey[%s] participantKey[%s]", contestData.getKey(), participantData.getKey());
            // The intents are started as one stack in list order, so the contest screen lies
            // beneath the participant screen, which is the one shown.
            ArrayList<Intent> intents = new ArrayList<>();

            //add contest & participant to backstack
            ImageClickListener contestBuilder = new ImageClickListener();
            contestBuilder.type = "contest";
            contestBuilder.setKey(contestData.getKey());
            intents.add(contestBuilder.build(activity, true));

            ImageClickListener participantBuilder = new ImageClickListener();
            participantBuilder.type = "participant";
            // The participant builder is keyed by the contest key; the participant itself is
            // identified by the extra on the next line.
            participantBuilder.setKey(contestData.getKey());
            participantBuilder.extras.putString("intent_participant_key", participantData.getKey());
            intents.add(participantBuilder.build(activity, true));

            ContextCompat.startActivities(activity, intents.toArray(new Intent[0]));
            // The loading screen finishes after starting the stack, so it is not left behind the
            // new screens.
            finishScreen();
        }
    }
}
