/*
 * Both constructors end in the package-private one, so field a always holds an Impl around a
 * single WindowInsetsControllerCompat; the public one builds that controller from the given window
 * and view.
 */
package U;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** Library internal: a window's insets controller (DeferredViewAction); a.C() shows the soft keyboard. */
public final class P0 {
    public final Impl a;

    public P0(Window window, View view) {
        this(new WindowInsetsControllerCompat(window, view));
    }

    /**
     * Q_2 calls this with the controller it already got from ViewCompat.
     */
    P0(WindowInsetsControllerCompat controller) {
        a = new Impl(controller);
    }

    public static final class Impl {
        public final WindowInsetsControllerCompat controller;

        Impl(WindowInsetsControllerCompat controller) {
            this.controller = controller;
        }

        public void C() {
            controller.show(WindowInsetsCompat.Type.ime());
        }
    }
}
