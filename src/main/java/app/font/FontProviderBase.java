package app.font;

import android.app.Activity;

import app.lifecycle.views.DecorViewListener;

/**
 * The screen activity's decor-view listener: the pager hands the decor views it adds to this
 * activity's tracked views.
 */
public final class FontProviderBase implements DecorViewListener {
    public final Activity activity;
    public final int kind;

    public FontProviderBase(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
