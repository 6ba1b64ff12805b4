/*
 * Loads the contest and participant that a vote button points to, as one Realm transaction, and
 * feeds them back to the button. runTransaction returns both records as a Pair.
 * onTransactionResult passes that Pair to setData.
 */
package app.contest2;

import android.util.Pair;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

import io.realm.Realm;

public final class VoteButtonTransaction implements BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.TransactionResultListener {
    public final BelsatroVoteButton button;
    public VoteButtonTransaction(BelsatroVoteButton belsatroVoteButton) {
        this.button = belsatroVoteButton;
    }

    @Override
    public final void onTransactionResult(Object object) {
        Pair pair = (Pair) object;
        BelsatroVoteButton belsatroVoteButton = this.button;
        Pair result = pair;
        // A null result leaves the button unchanged.
        if (result != null) {
            belsatroVoteButton.setData((BelsatroContestData)result.first, (BelsatroParticipantData)result.second);
        }
    }

    /**
     * The keys are read from the button when the transaction runs, not when this object is
     * created.
     */
    @Override
    public final Object runTransaction(Realm realm) {
        BelsatroVoteButton belsatroVoteButton = this.button;
        BelsatroContestData belsatroContestData = BelsatroContestData.getContest(realm, belsatroVoteButton.contestKey);
        BelsatroParticipantData participant = BelsatroParticipantData.getContestParticipant(realm, belsatroVoteButton.participantKey);
        return new Pair<>(belsatroContestData, participant);
    }
}
