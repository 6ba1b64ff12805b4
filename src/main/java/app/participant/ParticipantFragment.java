/*
 * Shows one participant inside its contest by chaining two loads. The participant is loaded first;
 * only then is its contest loaded, keyed by intent_contest_key or, failing that, the participant's
 * own contest key. The loading phase starts before either request, and startContentPhase2 ends it
 * on every path: when no participant comes back, or after the contest answer, whether or not that
 * answer could be bound.
 */
package app.participant;

import android.os.Bundle;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

import app.callbacks.ContentFragment;
import app.datastore.CachedDataLoader;
import app.datastore.DataCallback;
import app.datastore.DataHelpers;

/**
 * The "participant" content: the participant intent_participant_key shown in its contest
 * (intent_contest_key, else the participant's own).
 */
public class ParticipantFragment extends ContentFragment {
    public BelsatroParticipantView participantView;
    public BelsatroParticipantData participant;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_participant_content;
    }

    @Override
    public void initViews(Bundle data, View initialView) {
        participantView = initialView.findViewById(R.id.participant_view);
    }

    @Override
    public void showContent(BelsatroScreenActivity activity, Bundle data) {
        startLoadingPhase2();
        CachedDataLoader loader = DataHelpers.createParticipantHelper(data.getString("intent_participant_key"));
        loader.dataConsumer = (DataCallback<BelsatroParticipantData>) loaded -> {
            // Stored before the null check, so a missing participant also clears any earlier one.
            participant = loaded;
            if (loaded == null) {
                startContentPhase2();
                return;
            }
            // Bundle.getString with a default falls back to the participant's contest key when the
            // extra is absent or null.
            String contestKey = data.getString("intent_contest_key", loaded.getContestKey());
            CachedDataLoader contestLoader = DataHelpers.createContestHelper(contestKey);
            contestLoader.dataConsumer = (DataCallback<BelsatroContestData>) contest -> {
                // The fragment may be detached by the time the contest arrives; binding is skipped
                // then and when no contest was found.
                if (contest != null && isAdded()) {
                    participantView.bindContest(contest, participant, null);
                }
                // Reached for a missing or unbound contest too, so the screen never stays in its
                // loading phase.
                startContentPhase2();
            };
            contestLoader.refreshFromServer(true);
        };
        loader.refreshFromServer(true);
    }
}
