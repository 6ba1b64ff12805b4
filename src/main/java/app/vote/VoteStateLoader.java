package app.vote;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.contest.vote.VoteService;
import app.model.ResourcePool;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

/**
 * Reads (off the main thread) whether a free vote for the participant is possible and shows it on
 * the swipe controls: full strength and "free vote available", or dimmed with the paid-vote hint.
 */
public final class VoteStateLoader implements Runnable {
    public final View controls;
    public final ImageButton nextButton;
    public final TextView infoText;
    public final BelsatroContestData contest;
    public final BelsatroParticipantData participant;

    public VoteStateLoader(View controls, ImageButton nextButton, TextView infoText, BelsatroContestData contest, BelsatroParticipantData participant) {
        this.controls = controls;
        this.nextButton = nextButton;
        this.infoText = infoText;
        this.contest = contest;
        this.participant = participant;
    }

    @Override
    public void run() {
        Boolean free = BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<Boolean>) realm -> VoteService.canVoteFree(realm, contest, participant)).getData();
        boolean canVote = Boolean.TRUE.equals(free);
        ResourcePool.post(() -> {
            controls.setVisibility(View.VISIBLE);
            controls.setAlpha(canVote ? 1f : 0.5f);
            if (infoText != null) {
                infoText.setText(canVote ? R.string.shop_vote_free_free : R.string.vote_limit_reached);
            }
        });
    }
}
