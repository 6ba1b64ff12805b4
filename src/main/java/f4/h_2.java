package f4;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): a function run on the event store's database or cursor. */
public interface h_2 {
    Object apply(Object input);
}
