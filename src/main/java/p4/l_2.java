package p4;

/** Video engine internals (the player library's own code left in the first commit): a media container extractor. */
public interface l_2 {
}
