package app.listeners;

import android.content.DialogInterface;

import app.fragment.BaseFragment;

/**
 * A confirming dialog button; kind 1 leaves the target screen (the contest screen's "leave with
 * unsent ratings": its view clears them as it goes).
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 1) {
            ((BaseFragment) target).finishScreen();
        }
    }
}
