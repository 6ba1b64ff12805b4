package Y4;

/** Video engine internals (the player library's own code left in the first commit): the tracks of the current item. */
public final class w_2 {
    public final java.util.List<Object> groups;

    public w_2(java.util.List<Object> groups) {
        this.groups = groups;
    }
}
