package widget;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Material internals (library code left in the first commit): kind 4 moves a side sheet to a state. */
public final class FieldFocusListener implements Runnable {
    public final SideSheetBehavior behavior;
    public final int state;
    public final int kind;

    public FieldFocusListener(SideSheetBehavior behavior, int state, int kind) {
        this.behavior = behavior;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        behavior.s(state);
    }
}
