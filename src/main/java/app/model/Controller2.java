package app.model;

/**
 * A player controller's owner links: the player holder under the names its callers read (holder,
 * target, owner). VoteService keeps one as backendClient and never reads it.
 */
public final class Controller2 {
    public Object holder;
    public Object target;
    public Object owner;
}
