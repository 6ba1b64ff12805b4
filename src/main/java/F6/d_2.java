package F6;

/** Library internals (code left in the first commit): an answer delivered to a success listener. */
public interface d_2 {
}
