package app.contest.vote;

import ranking.RankingPatterns;
import ranking.RankingScorer;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;

import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * Sorts in descending order, because both branches compare o2 against o1. Kind 0 needs config to
 * be a BelsatroRatingConfig and ranks by average rating. Any other kind needs a RankingScorer.
 */
public final class RatingComparator implements Comparator {
    public final int kind;
    public final Object config;

    public RatingComparator(Object tmp, int kind) {
        this.kind = kind;
        this.config = tmp;
    }

    @Override
    public int compare(Object o1, Object o2) {
        final int i = this.kind;
        Object obj = this.config;
        switch (i) {
            case 0:
                return Float.compare(VoteService.calculateAverageRating((BelsatroRatingConfig) obj, (BelsatroParticipantData) o2), VoteService.calculateAverageRating((BelsatroRatingConfig) obj, (BelsatroParticipantData) o1));
            default:
                RankingScorer scorer = (RankingScorer) obj;
                Pattern pattern = RankingPatterns.pattern;
                return scorer.score(o2) - scorer.score(o1);

        }
    }
}
