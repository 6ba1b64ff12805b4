package j4;

/** Video engine internals (the player library's own code left in the first commit): a media format: B the sample mime type, and the picture size. */
public final class N_2 {
    public final String B;
    public final int width;
    public final int height;

    public N_2(String B, int width, int height) {
        this.B = B;
        this.width = width;
        this.height = height;
    }
}
