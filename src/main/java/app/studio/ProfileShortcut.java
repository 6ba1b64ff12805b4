package app.studio;

import android.view.View;

/** A view whose click (ClickHandler 15) opens the studio profile. */
public final class ProfileShortcut {
    public static final int VIEW_TYPE = 0;
    public final View view;

    public ProfileShortcut(View view) {
        this.view = view;
    }
}
