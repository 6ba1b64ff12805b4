/*
 * Forwards clicks on the three option views of SupEditScreen to onOptionClick. Every mode does the
 * same thing, and onOptionClick tells the options apart by view id.
 */
package app.sup.editor;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final int mode;
    public final SupEditScreen screen;

    public ViewClickListener(SupEditScreen supEditScreen, int i) {
        this.mode = i;
        this.screen = supEditScreen;
    }

    @Override
    public final void onClick(View view) {
        SupEditScreen supEditScreen = this.screen;
        int i = this.mode;
        switch (i) {
            case 0:
                supEditScreen.onOptionClick(view);
                return;
            case 1:
                supEditScreen.onOptionClick(view);
                return;
            default:
                supEditScreen.onOptionClick(view);
                return;
        }
    }
}
