package font;

/**
 * Two-step matcher: a cheap eligibility check and a score for an item.
 *
 * @param <T> type of the items
 */
public interface ItemMatcher<T> {

    /**
     * Lightweight eligibility check.
     *
     * @param item the item to evaluate
     * @return true if the item is eligible
     */
    boolean isEligible(T item);

    /**
     * Scores how well the given item matches.
     *
     * @param  item The item to evaluate
     *
     * @return the score of the item
     */
    int measure(T item);
}
