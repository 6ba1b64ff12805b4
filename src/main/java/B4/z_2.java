package B4;

/** Video engine internals (the player library's own code left in the first commit): scores a codec for a format (0: unusable). */
public interface z_2 {
    int e(Object codecInfo);
}
