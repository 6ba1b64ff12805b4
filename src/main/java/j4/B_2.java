package j4;

/** Video engine internals (the player library's own code left in the first commit): the player's own listener; a is its player. */
public final class B_2 {
    /** A player as its listener sees it: M is its media metadata. */
    public static class Player {
        public f0_2 M;
    }

    public final Player a;

    public B_2(Player a) {
        this.a = a;
    }
}
