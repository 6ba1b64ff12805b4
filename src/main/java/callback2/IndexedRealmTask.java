package callback2;

import app.contest.vote.VoteService;
import app.sdk.MultiplexCallback;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import io.realm.Realm;

import java.util.Set;

import org.json.JSONObject;

/**
 * VoteService's Realm reads by kind. 1: whether the contest's ratings are all given and sent (every
 * stored participant has my rating and none is pending), a Boolean. 3: reads the participant and
 * its contest and hands them with the error to the vote result callback.
 */
public final class IndexedRealmTask implements BelsatroRealmHelper.BelsatroTransaction<Object>, BelsatroRealmHelper.BelsatroRealmRead {
    public final VoteService voteService;
    public final String key;
    public final Object first;
    public final Object second;
    public final int kind;

    public IndexedRealmTask(VoteService voteService, String key, Object first, Object second, int kind) {
        this.voteService = voteService;
        this.key = key;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object runTransaction(Realm realm) {
        Set<?> pendingKeys = (Set<?>) second;
        boolean any = false;
        for (BelsatroParticipantData participant : realm.where(BelsatroParticipantData.class).equalTo("contestKey", key).findAll()) {
            if (pendingKeys.contains(participant.getKey()) || participant.getVoteCountData() == null
                    || participant.getVoteCountData().getMyVotes() == null
                    || participant.getVoteCountData().getMyVotes().getTotalCount() <= 0) {
                return false;
            }
            any = true;
        }
        return any;
    }

    @Override
    public void readRealm(Realm realm) {
        BelsatroParticipantData participant = BelsatroParticipantData.getContestParticipant(realm, key);
        BelsatroContestData contest = participant == null ? null : BelsatroContestData.getContest(realm, participant.getContestKey());
        VoteService.dispatchVoteResult(realm, contest, participant, (MultiplexCallback) first, (JSONObject) second);
    }
}
