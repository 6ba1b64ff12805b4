package app.scroll;

/** A scroll container whose scrolling a child can switch off while it takes a drag itself. */
public interface ScrollControl {
    void setScrollingEnabled(boolean scrollingEnabled);
}
