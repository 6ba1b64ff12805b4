/*
 * Carries a vote change for one contest participant and reports it to a VoteListener when run, so
 * the report can be queued and run later on whatever thread runs it.
 */
package app.contest.vote;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

public final class ContestActionRunnable implements Runnable {
    public final int kind;
    public final VoteListener listener;
    public final BelsatroContestData contest;
    public final BelsatroParticipantData participant;
    public final int value;

    public ContestActionRunnable(
            final VoteListener listener,
            final BelsatroContestData contest,
            final BelsatroParticipantData participant,
            final int value,
            int kind
    ) {
        this.kind = kind;
        this.listener = listener;
        this.contest = contest;
        this.participant = participant;
        this.value = value;
    }

    @Override
    public void run() {
        final int v = this.kind;
        // All three branches make the identical onVoteChanged call with the same contest,
        // participant and value, so whatever kind is given, for example 0 or 5, the listener
        // receives exactly the same call.
        switch (v) {
            case 0:
                listener.onVoteChanged(contest, participant, value);
                break;
            case 1:
                listener.onVoteChanged(contest, participant, value);
                break;
            default:
                listener.onVoteChanged(contest, participant, value);
        }
    }
}
