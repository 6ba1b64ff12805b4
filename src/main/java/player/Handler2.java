package player;

/** Video engine internals (the player library's own code left in the first commit): delivers player messages to their targets. */
public final class Handler2 {
    public static void deliver(Message2 message) throws PlaybackException {
        message.target.handleMessage(message.type, message.payload);
        message.delivered = true;
    }
}
