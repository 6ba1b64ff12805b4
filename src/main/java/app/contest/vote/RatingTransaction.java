/*
 * Records the current user's rating for one contest participant inside a Realm transaction and
 * queues it for sending through the VoteService. It checks that the contest exists and that the
 * user may vote, then writes the rating sum into the participant's my-votes record. It then
 * creates or updates the participant's PendingVote in the shared pendingVotes map under its lock.
 * The vote is sent at once unless sending is deferred or the contest requires all ratings, in
 * which case it stays in the map.
 */
package app.contest.vote;

import app.sdk.MultiplexCallback;

import app.core.AppContext;
import app.core.UserSession;

import app.model.ResourcePool;

import app.countdown.CountdownFinishListener;

import ui.LoginHandler;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroSubRating;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class RatingTransaction implements Realm.Transaction {
    public final VoteService ratingManager;

    public final String contestId;

    public final String participantId;

    public final MultiplexCallback resultHandler;

    /**
     * Maps a sub-rating id to an Integer value; when null, freeCount is used as the whole rating
     * instead.
     */
    public final Map subRatings;

    public final Integer freeCount;

    public final String token;

    public final VoteListener listener;

    public final boolean deferSubmit;

    public RatingTransaction(
            final VoteService ratingManager,
            final String contestId,
            final String participantId,
            final MultiplexCallback resultHandler,
            final HashMap subRatings,
            final Integer freeCount,
            final String token,
            final VoteListener listener,
            final boolean deferSubmit
    ) {
        this.ratingManager = ratingManager;
        this.contestId = contestId;
        this.participantId = participantId;
        this.resultHandler = resultHandler;
        this.subRatings = subRatings;
        this.freeCount = freeCount;
        this.token = token;
        this.listener = listener;
        this.deferSubmit = deferSubmit;
    }

    @Override
    public void execute(Realm realm) {
        BelsatroContestData contest = BelsatroContestData.getContest(realm, contestId);
        if (contest == null) {
            return;
        }
        BelsatroParticipantData contestParticipant = BelsatroParticipantData.getContestParticipant(realm, participantId);
        BelsatroContestConfig contestConfig = contest.getContestConfig();
        // Not signed in, or an anonymous user in a contest without anonymous voting
        boolean loginRequired = !AppContext.instance.userSession.isLoggedIn()
                || (!contestConfig.isAnonymousVoting() && UserSession.isAnonymous());
        if (loginRequired) {
            // Without a login handler, the login case returns silently; with one, a result with a
            // null error is dispatched and a CountdownFinishListener is posted with that handler.
            if (ratingManager.loginHandler != null) {
                VoteService.dispatchVoteResult(realm, contest, contestParticipant, resultHandler, null);
                LoginHandler loginHandler = ratingManager.loginHandler;
                contest.getKey();
                ResourcePool.post(new CountdownFinishListener(loginHandler, 14));
            }
            return;
        }
        if (contestParticipant == null) {
            ratingManager.warn("Unable to set Rating for participant[%s]", participantId);
            return;
        }
        VoteCountData voteCountData = contestParticipant.getVoteCountData();
        BelsatroMyVotes myVotes = voteCountData.getMyVotes();
        realm.copyToRealmOrUpdate(contest);
        // This is read before the counts are overwritten below, so the totalCount check further
        // down sees the count from before this rating.
        int totalCount = myVotes.getTotalCount();
        int ratingSum;
        if (subRatings != null) {
            RealmList<BelsatroSubRating> list = new RealmList<>();
            ratingSum = 0;
            for (String subRatingId : (Set<String>) subRatings.keySet()) {
                BelsatroSubRating rating = realm.createObject(BelsatroSubRating.class);
                rating.setSubratingId(subRatingId);
                Integer value = (Integer) subRatings.get(subRatingId);
                // A null value counts as 0; for example, {a: 3, b: null} stores 3 and 0 and gives
                // a ratingSum of 3.
                int intValue = value != null ? value : 0;
                ratingSum += intValue;
                rating.setValue(intValue);
                list.add(realm.copyToRealm(rating));
                ratingManager.debug("subRating[%s]: %d", rating.getSubratingId(), rating.getValue());
            }
            myVotes.setSubRatings(list);
        } else {
            // freeCount is unboxed here, so it must be non-null whenever subRatings is null.
            ratingSum = freeCount;
        }
        // Only when the user had no votes on this participant is the current unique voter count
        // saved as the previous one, so rating again keeps the first snapshot.
        if (totalCount <= 0) {
            myVotes.setPreviousUniqueVoterCount(voteCountData.getRawUniqueVoterCount());
        }
        // Free and total counts both become the sum, replacing earlier values rather than adding
        // to them, and the pending vote carries no paid count.
        myVotes.setFreeCount(ratingSum);
        myVotes.setTotalCount(ratingSum);
        voteCountData.setMyVotes(realm.copyToRealm(myVotes));
        contestParticipant.setVoteCountData(realm.copyToRealmOrUpdate(voteCountData));
        realm.copyToRealmOrUpdate(contestParticipant);
        PendingVote pendingVote;
        synchronized (ratingManager.pendingVotes) {
            pendingVote = ratingManager.pendingVotes.get(participantId);
            // An existing pending vote for the participant is reused, so rating again before it is
            // sent overwrites its counts, sub-ratings, listener and callback.
            if (pendingVote == null) {
                UUID.randomUUID().toString();
                pendingVote = new PendingVote(contestId, participantId, token, contest.getVeri());
            }
            BelsatroRatingConfig ratingConfig = contest.getContestConfig().getRating();
            // If the contest has no rating config, a reused pending vote keeps its earlier
            // allRatingsRequired value.
            if (ratingConfig != null) {
                pendingVote.allRatingsRequired = ratingConfig.isAllRatingsRequired();
            }
            pendingVote.freeCount = ratingSum;
            pendingVote.paidCount = 0;
            pendingVote.subRatings = subRatings;
            pendingVote.listener = listener;
            pendingVote.callback = resultHandler;
            ratingManager.pendingVotes.put(participantId, pendingVote);
        }
        if (!deferSubmit && !pendingVote.allRatingsRequired) {
            ratingManager.sendPendingVote(pendingVote, null);
            return;
        }
        ratingManager.debug("Rating waiting to be submitted p[%s]", participantId);
    }
}
