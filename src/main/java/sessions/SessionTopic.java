package sessions;

/** Firebase Sessions internals (the library's own code left in the first commit): the products that subscribe to sessions. */
public enum SessionTopic {
    CRASHLYTICS, PERFORMANCE
}
