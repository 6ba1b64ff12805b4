package app.contest.vote;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

/**
 * Listener for vote events of a contest and its participants.
 */
public interface VoteListener {
	/**
	 * count is the free plus paid votes of the change being reported.
	 */
	void onVoteChanged(BelsatroContestData contest, BelsatroParticipantData participant, int count);
}
