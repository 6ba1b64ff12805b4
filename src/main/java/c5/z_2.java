package c5;

/** Video engine internals (the player library's own code left in the first commit): the size of the video picture. */
public final class z_2 {
    public final int width;
    public final int height;

    public z_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
