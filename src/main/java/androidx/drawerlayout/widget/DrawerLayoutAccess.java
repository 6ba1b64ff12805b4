/*
 * Exposes DrawerLayout's package-private members through public one-letter methods, so code
 * outside the package can find drawers, read their gravity and lock mode, and drive their state.
 * Most methods forward straight to one inherited member. setPeeking and getOnScreen instead read
 * or write the drawer child's LayoutParams directly.
 */
package androidx.drawerlayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/** Holds the DrawerLayout that app/drawer's copies of DrawerLayout's own code call. */
public final class DrawerLayoutAccess {
    /**
     * Never instantiated; only the nested class is used.
     */
    private DrawerLayoutAccess() {
    }

    /** A DrawerLayout whose one-letter members stand for its package-private ones. */
    public static class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {
        public DrawerLayout(Context context) {
            super(context);
        }

        /** CAN_HIDE_DESCENDANTS: the platform hides closed drawers from accessibility itself. */
        public static final boolean V_3 = CAN_HIDE_DESCENDANTS;

        public static boolean m(View child) {
            return includeChildForAccessibility(child);
        }

        public View h() {
            return findVisibleDrawer();
        }

        public int k(View drawerView) {
            return getDrawerViewAbsoluteGravity(drawerView);
        }

        /** isDrawerView: the child's absolute gravity is left or right. */
        public static boolean q(View child) {
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            // Example: gravity START in a left-to-right layout resolves to LEFT, so the result is
            // true, while NO_GRAVITY (0) masks to 0 and gives false.
            return (Gravity.getAbsoluteGravity(gravity, child.getLayoutDirection()) & (Gravity.LEFT | Gravity.RIGHT)) != 0;
        }

        public boolean b(View drawerView, int gravity) {
            return checkDrawerViewAbsoluteGravity(drawerView, gravity);
        }

        public View f(int gravity) {
            return findDrawerWithGravity(gravity);
        }

        public int j(View drawerView) {
            return getDrawerLockMode(drawerView);
        }

        public void d(View drawerView) {
            closeDrawer(drawerView);
        }

        public void y(View activeDrawer, int state) {
            // The arguments are passed in swapped order, because the inherited method takes the
            // state first.
            updateDrawerState(state, activeDrawer);
        }

        public void v(View drawerView, float slideOffset) {
            setDrawerViewOffset(drawerView, slideOffset);
        }

        public void setPeeking(View drawerView, boolean peeking) {
            ((LayoutParams) drawerView.getLayoutParams()).isPeeking = peeking;
        }

        public float getOnScreen(View drawerView) {
            // The fraction of the drawer that is on screen, as kept in its LayoutParams.
            return ((LayoutParams) drawerView.getLayoutParams()).onScreen;
        }
    }
}
