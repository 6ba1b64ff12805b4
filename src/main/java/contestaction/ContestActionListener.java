/*
 * A click listener bound to one contest and participant, whose kind decides what a click does:
 * kind 1 sends a vote through the shared vote service, and any other kind opens the shop for paid
 * votes.
 */
package contestaction;

import android.view.View;

import app.contest.vote.VoteService;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

/**
 * The contest card's action button by kind: 1 votes for the participant, 2 opens the shop for
 * paid votes.
 */
public final class ContestActionListener implements View.OnClickListener {
    public final BelsatroContestData contest;
    public final BelsatroParticipantData participant;
    public final int kind;

    public ContestActionListener(BelsatroContestData contest, BelsatroParticipantData participant, int kind) {
        this.contest = contest;
        this.participant = participant;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only kind 1 votes; every other value, not just 2, falls through to the shop branch.
        if (kind == 1) {
            VoteService.getInstance().sendVoteAsync(contest.getKey(), participant.getKey(), null, false);
        } else {
            VoteService.openShop(contest, participant);
        }
    }
}
