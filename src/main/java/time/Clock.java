package time;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): a clock in milliseconds. */
public interface Clock {
    long now();
}
