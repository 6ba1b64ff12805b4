package U;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** Library internal: b(view) = the insets controller of the view's window, or null when it has none. */
public final class Q_2 {
    public static P0 b(View view) {
        WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(view);
        return controller == null ? null : new P0(controller);
    }
}
