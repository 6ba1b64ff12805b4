/*
 * Forwards a tap on a participant to VoteActions.vote with the contest and participant given at
 * construction, so one listener instance is bound to a single participant.
 */
package app.contest.binding;

import android.view.View;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import app.support.VoteActions;

public final class ParticipantClickListener implements View.OnClickListener {
    public final BelsatroContestData contest;
    public final BelsatroParticipantData participant;
    public final int mode;

    public ParticipantClickListener(final BelsatroContestData contest, final BelsatroParticipantData participant, final int mode) {
        this.mode = mode;
        this.contest = contest;
        this.participant = participant;
    }

    @Override
    public void onClick(View view) {
        // Every mode value, including ones other than 0 and 1, ends in the same VoteActions.vote
        // call, so the stored mode does not change what a click does.
        switch (mode) {
            case 0:
                VoteActions.vote(contest, participant);
                break;
            case 1:
                VoteActions.vote(contest, participant);
                break;
            default:
                VoteActions.vote(contest, participant);
                break;
        }
    }

}
