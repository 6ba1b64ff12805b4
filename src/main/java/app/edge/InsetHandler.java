package app.edge;

import android.view.View;

/** Keeps a view clear of the bottom, left and right system bars by padding it with their insets. */
public class InsetHandler {
    public final View view;
    public final int paddingLeft, paddingRight, paddingBottom;
    public int bottomInset, leftInset, rightInset;

    public InsetHandler(View view) {
        this.view = view;
        paddingLeft = view.getPaddingLeft();
        paddingRight = view.getPaddingRight();
        paddingBottom = view.getPaddingBottom();
    }

    public void applyInsets() {
        view.setPadding(paddingLeft + leftInset, view.getPaddingTop(), paddingRight + rightInset, paddingBottom + bottomInset);
    }
}
