package U;

import android.view.View;

import androidx.core.view.ViewCompat;

/** ViewCompat under the minified name the drag callback uses: s(view, z) sets the elevation. */
public final class K_2 {
    private K_2() {
    }

    public static void s(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }
}
