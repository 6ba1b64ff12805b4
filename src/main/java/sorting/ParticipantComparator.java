package sorting;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import java.util.Comparator;

/**
 * Participant orders: 7 latest participation first (running numbers follow the participation
 * order), 8 (and 3, the share card's top list) most votes first, 2 (an ordering contest) the user's own
 * votes most first, so the ones still to place come last, other (votes hidden) by running number.
 */
public final class ParticipantComparator implements Comparator<BelsatroParticipantData> {
    public final int kind;

    public ParticipantComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(BelsatroParticipantData a, BelsatroParticipantData b) {
        switch (kind) {
            case 7:
                return Integer.compare(b.getRunningNumber(), a.getRunningNumber());
            case 3:
            case 8:
                int byVotes = Long.compare(votes(b), votes(a));
                return byVotes != 0 ? byVotes : Integer.compare(a.getRunningNumber(), b.getRunningNumber());
            case 2:
                int byOwn = Integer.compare(ownVotes(b), ownVotes(a));
                return byOwn != 0 ? byOwn : Integer.compare(a.getRunningNumber(), b.getRunningNumber());
            default:
                return Integer.compare(a.getRunningNumber(), b.getRunningNumber());
        }
    }

    private static int ownVotes(BelsatroParticipantData p) {
        return p.getVoteCountData() == null || p.getVoteCountData().getMyVotes() == null ? 0 : p.getVoteCountData().getMyVotes().getTotalCount();
    }

    private static long votes(BelsatroParticipantData p) {
        return p.getVoteCountData() == null ? 0 : p.getVoteCountData().getTotalVoteCount();
    }
}
