package ranking;

/** Video engine internals (the player library's own code left in the first commit): scores a decoder for sorting, higher first. */
public interface RankingScorer {
    int score(Object decoder);
}
