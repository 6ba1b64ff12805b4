/*
 * Drives the chained loads that turn a participant key into a launched contest screen, with the
 * step number choosing how each delivered result is handled. Step 0 receives the participant and
 * then starts a contest load that delivers to step 3. Only when a stored flag reads exactly false
 * does step 0 also start a participant list load, whose data goes to step 1 and whose completion
 * goes to a step 2 instance. Every step writes into the public fields of the shared
 * ParticipantLoadFragment, and steps 1 and 3 call launchIfReady, which launches only once contest,
 * participant and the participants flag are all set.
 */
package app.callbacks;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import java.util.List;

import app.datastore.CachedDataLoader;
import app.datastore.CompleteListener;
import app.datastore.DataCallback;
import app.datastore.DataHelpers;
import app.datastore.DataTransaction;

public final class ParticipantLoadCallback implements DataCallback, CompleteListener {
    /**
     * 0 handles the participant, 1 the participant list and 3 (through default) the contest; the
     * step 2 instance is only registered as a complete listener.
     */
    public final int step;
    public final ParticipantLoadFragment fragment;

    public ParticipantLoadCallback(ParticipantLoadFragment fragment, int step) {
        this.step = step;
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // Runs for any step, because it ignores step, and it does not call launchIfReady, so a
        // launch still waits for a later delivery to step 1 or 3.
        fragment.loadingStarted = true;
        fragment.log("participants loading started");
    }

    @Override
    public void onDataLoaded(Object result) {
        switch (step) {
            case 0: //participant loaded
                BelsatroParticipantData data = (BelsatroParticipantData) result;
                fragment.participantData = data;
                if (data != null) {
                    String contestKey = data.getContestKey();

                    // Only an explicit false starts the list load; null or true takes the else
                    // branch and marks participants as already loaded.
                    final Boolean hasParticipants = (Boolean) BelsatroRealmHelper.read(new DataTransaction(contestKey, 17)).getData();
                    if (hasParticipants != null && !hasParticipants) {
                        fragment.log("loading contest[%s] participants", contestKey);
                        CachedDataLoader helper = DataHelpers.createParticipantsHelper(contestKey, null);
                        helper.dataConsumer = new ParticipantLoadCallback(fragment, 1);
                        helper.completeListener = new ParticipantLoadCallback(fragment, 2);
                        helper.cacheTimeoutMs = 0L;
                        helper.refreshFromServer(true);
                    }
                    else {
                        fragment.log("Enough participants in contest[%s]", contestKey);
                        fragment.loadingStarted = true;
                        fragment.participantsLoaded = true;
                    }
                    fragment.log("load contest: %s", contestKey);
                    CachedDataLoader helper = DataHelpers.createContestHelper(contestKey);
                    helper.dataConsumer = new ParticipantLoadCallback(fragment, 3);
                    helper.refreshFromServer(true);
                }
                else {
                    // A null participant ends the screen, and no contest load is started.
                    fragment.finishScreen();
                }
                break;
            case 1: //participants loaded
                List<BelsatroParticipantData> list = (List<BelsatroParticipantData>) result;
                if (list != null) {
                    fragment.participants.addAll(list);
                    fragment.log("participants loaded: %d", fragment.participants.size());
                    // participantsLoaded is set here only when onComplete has already run; e.g. if
                    // the list arrives first, the flag stays false and launchIfReady returns
                    // early.
                    if (fragment.loadingStarted) {
                        fragment.participantsLoaded = true;
                    }
                }
                else {
                    final int contestIndex = ParticipantLoadFragment.DEFAULT_INDEX;
                    // A null list counts as done: both flags are set so participants no longer
                    // block the launch.
                    fragment.loadingStarted = true;
                    fragment.participantsLoaded = true;
                }
                fragment.launchIfReady();
                break;
            default:
                fragment.contestData = (BelsatroContestData) result;
                fragment.launchIfReady();
                break;
        }
    }
}
