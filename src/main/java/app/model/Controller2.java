package app.model;

/**
 * A player controller's owner links: the player holder under the names its callers read (holder,
 * target, owner, playerHolder). VoteService keeps one as backendClient and never reads it.
 */
public final class Controller2 {
    public Object holder;
    public Object target;
    public Object owner;
    public Object playerHolder;

    public Controller2() {
    }

    /** Owned by the given object (the application keeps one for VoteService). */
    public Controller2(Object owner) {
        this.owner = owner;
    }
}
