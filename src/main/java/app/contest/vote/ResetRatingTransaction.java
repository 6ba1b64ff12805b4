/*
 * Clears the current user's rating on one participant inside a Realm transaction; if the
 * transaction fails, it logs the error and calls readContestAsync for the same participant.
 */
package app.contest.vote;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;

import io.realm.Realm;

public final class ResetRatingTransaction implements BelsatroRealmHelper.TransactionErrorListener, Realm.Transaction {
    public final VoteService ratingManager;
    public final String participantId;

    public ResetRatingTransaction(VoteService ratingManager, String participantId) {
        this.ratingManager = ratingManager;
        this.participantId = participantId;
    }

    @Override
    public void execute(Realm realm) {
        BelsatroParticipantData contestParticipant = BelsatroParticipantData.getContestParticipant(realm, participantId);
        // An unknown participant is only logged, and nothing is written.
        if (contestParticipant == null) {
            ratingManager.warn("Unable to set Rating for participant[%s]", participantId);
        } else {
            VoteCountData voteCountData = contestParticipant.getVoteCountData();
            BelsatroMyVotes myVotes = voteCountData.getMyVotes();
            // All three counts go to 0, sub-ratings are removed and the voted flag is cleared,
            // undoing what RatingTransaction writes to the same record.
            myVotes.setTotalCount(0);
            myVotes.setFreeCount(0);
            myVotes.setPaidCount(0);
            myVotes.setSubRatings(null);
            myVotes.setVoted(false);
            // The my-votes record, then the vote count data, then the participant are copied back
            // in that order, each nested object before the one that holds it.
            voteCountData.setMyVotes(realm.copyToRealm(myVotes));
            contestParticipant.setVoteCountData(realm.copyToRealmOrUpdate(voteCountData));
            realm.copyToRealmOrUpdate(contestParticipant);
            ratingManager.debug("resetParticipantRating() p[%s]", participantId);
        }
    }

    @Override
    public void onTransactionError(Throwable e) {
        ratingManager.error(e, "Error setting Rating");
        ratingManager.readContestAsync(participantId, null, null);
    }
}
