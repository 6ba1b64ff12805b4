package player;

/** Video engine internals (the player library's own code left in the first commit): the playlist's timeline: one child timeline per media item. */
public final class Timeline extends Position {
    public final Position[] children;

    public Timeline(Position... children) {
        this.children = children;
    }

    @Override
    public boolean isEmpty() {
        for (Position child : children) {
            if (!child.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Window2 lookup(Object uid, Window2 window) {
        window.offset = 0L;
        for (Position child : children) {
            child.lookup(uid, window);
        }
        return window;
    }
}
