package store;

/** Event transport internals (library code left in the first commit): the store of events waiting to be sent (eventstore.Engine). */
public interface Session {
}
