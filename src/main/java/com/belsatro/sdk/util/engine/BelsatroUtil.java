package com.belsatro.sdk.util.engine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Hands out the engines (the stateless ones are shared; the view-bound ones are made per call). */
public final class BelsatroUtil {
    static final ApiUtilEngine API = new ApiUtilEngine();
    static final ColorUtilEngine COLOR = new ColorUtilEngine();
    static final FileUtilEngine FILE = new FileUtilEngine();
    static final ImageUtilEngine IMAGE = new ImageUtilEngine();
    static final LifecycleUtilEngine LIFECYCLE = new LifecycleUtilEngine();
    static final SimpleLinkEngine LINK = new SimpleLinkEngine();
    static final SimpleTextUtilEngine TEXT = new SimpleTextUtilEngine();
    static final TimeUtilEngine TIME = new TimeUtilEngine();
    static final SimpleViewUtilEngine VIEW = new SimpleViewUtilEngine();
    static final WebUtilEngine WEB = new WebUtilEngine();

    private BelsatroUtil() {
    }

    public static ApiUtilEngine api() {
        return API;
    }

    public static ColorUtilEngine color() {
        return COLOR;
    }

    public static FileUtilEngine file() {
        return FILE;
    }

    public static LifecycleUtilEngine lifecycle() {
        return LIFECYCLE;
    }

    public static SimpleLinkEngine link() {
        return LINK;
    }

    /** Parses one link: "belsatro://<type>/<key>?…" or an external url with ctype/ckey. */
    public static LinkEngine link(String url) {
        return new LinkEngine(url);
    }

    /** The link an intent's extras describe. */
    public static LinkEngine link(Bundle extras) {
        return new LinkEngine(extras);
    }

    public static SimpleTextUtilEngine text() {
        return TEXT;
    }

    public static TextUtilEngine text(TextView view) {
        return new TextUtilEngine(view);
    }

    public static TimeUtilEngine time() {
        return TIME;
    }

    public static ImageUtilEngine image() {
        return IMAGE;
    }

    public static ImageViewUtilEngine image(ImageView view) {
        return new ImageViewUtilEngine(view);
    }

    /** A new engine each time: it keeps the style and parent styles it is given. */
    public static StyleUtilEngine style() {
        return new StyleUtilEngine();
    }

    public static SimpleViewUtilEngine view() {
        return VIEW;
    }

    public static ViewUtilEngine view(View view) {
        return new ViewUtilEngine(view);
    }

    /** Shared, so the browser uri modifier set on it stays in force. */
    public static WebUtilEngine web() {
        return WEB;
    }
}
