package app.insets;

import android.view.View;

/** A view change on the main thread by kind: 1 hides the view, 0 shows it. */
public final class ViewUpdateTask implements Runnable {
    public final View view;
    public final int kind;

    public ViewUpdateTask(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setVisibility(kind == 1 ? View.GONE : View.VISIBLE);
    }
}
