package render;

/** Video engine internals (the player library's own code left in the first commit): the video size a renderer reports (width, height). */
public final class Info {
    public final int width;
    public final int height;

    public Info(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
