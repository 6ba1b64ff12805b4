package app.screens;

/** A RatingContestFragment's rating count result (DispatchingResultCallback 6 shows it). */
public final class RatingCountCallback {
    public final RatingContestFragment fragment;

    public RatingCountCallback(RatingContestFragment fragment) {
        this.fragment = fragment;
    }
}
