/*
 * Handles a press on any dialog button by cancelling the dialog. Kind 0 and the other kinds differ
 * only in which class's default id constant they read before cancelling.
 */
package app.imagepicker.ui;

import android.content.DialogInterface;

import app.contest.ui.ContestFragment;

public final class DismissClickListener implements DialogInterface.OnClickListener
{
    public final int kind;

    public DismissClickListener(final int kind)
    {
        this.kind = kind;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        switch (kind) {
            case 0:
                int i = ImageSelectFragment.defaultRequestId;
                dialog.cancel();
                return;
            default:
                int id1 = ContestFragment.DEFAULT_ID;
                dialog.cancel();
                break;
        }
    }
}
