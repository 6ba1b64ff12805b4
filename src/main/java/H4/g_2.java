package H4;

/** Video engine internals (the player library's own code left in the first commit): picks the ID3 frames to decode by major version and the frame id's characters. */
public interface g_2 {
    boolean d(int majorVersion, int id0, int id1, int id2, int id3);
}
