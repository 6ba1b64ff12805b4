package app.scroll;

/** A scroll view whose scrolling can be switched off (a child that drags, e.g. a rating bar). */
public interface ScrollControl {
    void setScrollingEnabled(boolean enabled);
}
