package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

import app.log.TaggedLogger;

/**
 * Screen facts shared through AppContext.screen: the app id, tablet and density, the shop
 * provider, and the next-page tokens of paged participant lists.
 */
public class ScreenUtil extends TaggedLogger {
    public boolean tablet;
    public float density = 1f;
    public Object shop;
    public final Map<Integer, String> nextTokens = new HashMap<>();

    public ScreenUtil() {
        super("ScreenUtil");
    }

    /** The app's own id (the default app key string). */
    public String getId() {
        return AppContext.getString(2131951716);
    }

    public void applyDensity(float density) {
        this.density = density;
    }

    static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** The widest content width in px that FeedFragment leaves uncentred: 600 dp on a tablet, no limit on a phone. */
    public static int getHorizontalInset() {
        AppContext context = AppContext.instance;
        if (context == null || !context.screen.tablet) {
            return Integer.MAX_VALUE;
        }
        return Math.round(600 * AppContext.getContext().getResources().getDisplayMetrics().density);
    }

    /** How many columns of itemWidth (plus spacing) fit in widthFactor of the screen width; at least 1. */
    public static int computeColumns(Context context, float itemWidth, float spacing, float widthFactor) {
        float width = context.getResources().getDisplayMetrics().widthPixels * widthFactor;
        return Math.max(1, (int) ((width + spacing) / (itemWidth + spacing)));
    }
}
