package g4;

/** Event transport internals (library code left in the first commit): a unit of work run by the event store's guard. */
public interface b_2 {
    Object e();
}
