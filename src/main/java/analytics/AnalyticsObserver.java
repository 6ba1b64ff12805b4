package analytics;

/** Video engine internals (the player library's own code left in the first commit): a listener to player analytics events. */
public interface AnalyticsObserver {
}
