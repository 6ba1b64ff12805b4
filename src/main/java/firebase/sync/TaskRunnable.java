/*
 * Runs one action chosen by kind on target: kind 8 passes a rating bar's current rating to its
 * listener's onZoom. Kind 4 deletes the local GivenVote records whose ids are in the target list
 * and reverses their counts on the contest, all in one async Realm transaction. Any other kind
 * does nothing here.
 */
package firebase.sync;

import app.contest.vote.VoteService;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.GivenVote;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;

import io.realm.Realm;

import java.util.List;

/**
 * The application's navigation listener (kind 10), kept in AppContext.navigation.listener; kind 4
 * takes back the local votes (GivenVote ids) of a vote the backend refused; kind 8 tells a rating
 * bar's listener its new rating.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Its type depends on kind: a BelsatroRatingBar for 8, a List of vote id strings for 4.
     */
    public final Object target;
    public final int kind;

    public TaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 8) {
            BelsatroRatingBar ratingBar = (BelsatroRatingBar) target;
            // A bar with no listener gets no call.
            if (ratingBar.ratingChangeListener != null) {
                ratingBar.ratingChangeListener.onZoom(ratingBar.getRating());
            }
        } else if (kind == 4) {
            BelsatroRealmHelper.transaction((Realm.Transaction) realm -> {
                for (Object id : (List<?>) target) {
                    GivenVote vote = realm.where(GivenVote.class).equalTo("voteId", (String) id).findFirst();
                    // Ids with no stored vote are skipped.
                    if (vote == null) {
                        continue;
                    }
                    // Contest and participant are looked up before the delete, because their keys
                    // are read from the vote.
                    BelsatroContestData contest = BelsatroContestData.getContest(realm, vote.getContestKey());
                    BelsatroParticipantData participant = BelsatroParticipantData.getContestParticipant(realm, vote.getParticipantKey());
                    // Example: a vote of type 0 gives free 1, so applyVote gets -1 and 0; any
                    // other type gives free 0, so it gets 0 and -1.
                    int free = vote.getType() == 0 ? 1 : 0;
                    vote.deleteFromRealm();
                    // When the contest or participant is missing, the vote is still deleted but no
                    // counts change.
                    if (contest != null && participant != null) {
                        VoteService.getInstance().applyVote(realm, contest, participant, -free, free - 1, null, true);
                    }
                }
            }).runTransactionAsync();
        }
    }
}
