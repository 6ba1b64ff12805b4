package app.imagesize;

/** The size an image is shown at: a thumbnail in lists, or full screen. */
public enum ImageSize {
    SMALL,
    LARGE
}
