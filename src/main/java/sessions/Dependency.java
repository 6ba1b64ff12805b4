package sessions;

/** Firebase Sessions internals (the library's own code left in the first commit): a topic's subscriber and the lock released when it registers. */
public final class Dependency {
    public Object subscriber;
    public final Object mutex = new sync.Mutex(true);
}
