/*
 * Holds one participant's unsent votes. The contest key, participant key, vote type and
 * verification are fixed at creation, while the free and paid counts add up until the vote is
 * sent.
 */
package app.contest.vote;

import java.util.Map;

import app.sdk.MultiplexCallback;

public final class PendingVote {
	public final String contestKey;
	public final String participantKey;
	public final String verification;
	public final String voteType;
	public MultiplexCallback callback;
	public int freeCount = 0;
	public int paidCount = 0;
	public Map<String, Integer> subRatings;
	public boolean allRatingsRequired;
	public VoteListener listener;

	public PendingVote(String contestKey, String participantKey, String voteType, String verification) {
		this.contestKey = contestKey;
		this.participantKey = participantKey;
		this.voteType = voteType;
		this.verification = verification;
	}
}
