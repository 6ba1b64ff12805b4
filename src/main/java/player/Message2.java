package player;

/** Video engine internals (the player library's own code left in the first commit): a message for a target, delivered on another thread. */
public final class Message2 {
    /** Handles a delivered message. */
    public interface Target {
        void handleMessage(int type, Object payload) throws PlaybackException;
    }

    public final Target target;
    public final int type;
    public final Object payload;
    public boolean delivered;

    public Message2(Target target, int type, Object payload) {
        this.target = target;
        this.type = type;
        this.payload = payload;
    }
}
