/* Part of the TouchImageView stand-in (see com.ortiz.touchview.TouchImageView): the library's own name for what the image is doing. */
package j8;

public enum b_2 {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM
}
