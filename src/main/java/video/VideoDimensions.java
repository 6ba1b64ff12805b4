package video;

/** Video engine internals (the player library's own code left in the first commit): the size of the video picture. */
public final class VideoDimensions {
    public final int width;
    public final int height;

    public VideoDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
