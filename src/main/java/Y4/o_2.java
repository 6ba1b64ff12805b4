package Y4;

/** Video engine internals (the player library's own code left in the first commit): the track selector; its current parameters. */
public class o_2 {
    public h_2 parameters = new h_2();
}
