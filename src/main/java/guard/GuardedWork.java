package guard;

/** Event transport internals (library code left in the first commit): work run inside the event store's lock or transaction. */
public interface GuardedWork {
    Object computeResult();
}
