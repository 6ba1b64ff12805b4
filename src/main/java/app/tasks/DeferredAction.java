package app.tasks;

import android.view.View;

import app.sup.editor.SupEditScreen;

/**
 * A step posted for later (kind, target, argument). 25: the SUP editor's option row that was
 * clicked (argument) becomes the selected one and the other two are unselected.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeferredAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (kind == 25) {
            SupEditScreen screen = (SupEditScreen) target;
            for (View option : new View[]{screen.optionOne, screen.optionTwo, screen.optionThree}) {
                if (option != null) {
                    option.setSelected(option == argument);
                }
            }
        }
    }
}
