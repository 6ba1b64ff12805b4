package app.query;

import app.contest.vote.VoteService;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import io.realm.Realm;

/** Reads when the next free vote in a contest (for a participant) is available, or null when none is due. */
public final class ReadVoteQuery implements BelsatroRealmHelper.BelsatroTransaction<Long> {
    public final String contestKey;
    public final String participantKey;

    public ReadVoteQuery(String contestKey, String participantKey) {
        this.contestKey = contestKey;
        this.participantKey = participantKey;
    }

    @Override
    public Long runTransaction(Realm realm) {
        long time = VoteService.getNextFreeVoteTime(realm, contestKey, participantKey);
        return time < 0 ? null : time;
    }
}
