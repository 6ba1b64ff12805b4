/*
 * Receives drawer callbacks: a drawer view has closed or opened, and a slide offset is reported
 * during movement.
 */
package app.drawer;

import android.view.View;

public interface DrawerListener {
    void onDrawerClosed(View drawer);

    void onDrawerOpened(View drawer);

    void onDrawerSlide(float slideOffset);
}
