package app.insets;

import java.util.WeakHashMap;

/** The map that keeps per-view helper state while the views live. */
public final class ImageTintCompat {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
