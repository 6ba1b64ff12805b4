package app.player;

/** Player constants; defaultFlag is read before a player event is delivered. */
public final class Player {
    public static final int defaultFlag = 0;

    private Player() {
    }
}
