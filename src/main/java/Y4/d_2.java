package Y4;

/** Video engine internals (the player library's own code left in the first commit): the selector's audio check handed to each audio track entry. */
public final class d_2 {
    public final o_2 selector;

    public d_2(o_2 selector) {
        this.selector = selector;
    }
}
