package j4;

/** Video engine internals (the player library's own code left in the first commit): a playback error. */
public final class o_2 extends Exception {
    public o_2(String message) {
        super(message);
    }
}
