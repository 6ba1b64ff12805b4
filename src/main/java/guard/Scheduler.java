package guard;

/** Event transport internals (library code left in the first commit): runs work while holding the event store's lock (its database transaction). */
public interface Scheduler {
    Object runExclusive(GuardedWork work);
}
