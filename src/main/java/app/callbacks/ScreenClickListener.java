package app.callbacks;

import android.view.View;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

/**
 * This maps one action code to a click handler of the screen activity. 3 toggles the list of
 * toolbar buttons, 2 and 4 hide it, 0 is OK, and 5 or any unknown code cancels.
 */
public final class ScreenClickListener implements View.OnClickListener {
    public final int action;
    public final BelsatroScreenActivity activity;

    public ScreenClickListener(BelsatroScreenActivity activity, int flags) {
        // The action is fixed at construction. ScreenDataCallback passes 5 for taps on the shadow
        // view.
        this.action = flags;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 3:
                activity.setContentVisible(! activity.overlayVisible);
                break;
            case 1:
                // toggle the drawer on the left edge (Gravity.LEFT)
                if (activity.drawerLayout.isDrawerOpen(3)) {
                    activity.drawerLayout.closeDrawer(3);
                }
                else {
                    activity.drawerLayout.openDrawer(3);
                }
                break;
            case 2:
                activity.setContentVisible(false);
                break;
            case 0:
                activity.onOkClick(v);
                break;
            case 4:
                activity.setContentVisible(false);
                break;
            case 5:
            default:
                activity.onCancelClick(v);
                break;
        }
    }
}
