package Y4;

/** Video engine internals (the player library's own code left in the first commit): the track selection parameters. */
public class h_2 {
}
