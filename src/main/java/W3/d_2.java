package W3;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): an event's send priority. */
public enum d_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
