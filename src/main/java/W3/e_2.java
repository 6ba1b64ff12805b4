package W3;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): turns an event into the bytes that are sent. */
public interface e_2 {
    Object apply(Object event);
}
