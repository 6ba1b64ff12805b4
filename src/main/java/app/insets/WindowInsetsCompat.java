package app.insets;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/** Platform window insets, with the insets a builder kept per type. */
public final class WindowInsetsCompat {
    public final WindowInsets windowInsets;
    public final Impl impl = new Impl(this);

    public WindowInsetsCompat(WindowInsets windowInsets) {
        this.windowInsets = windowInsets;
    }

    public static WindowInsetsCompat create(View view, WindowInsets windowInsets) {
        return new WindowInsetsCompat(windowInsets);
    }

    public WindowInsets getWindowInsets() {
        return windowInsets;
    }

    public int getTop() {
        return windowInsets.getSystemWindowInsetTop();
    }

    public int getBottom() {
        return windowInsets.getSystemWindowInsetBottom();
    }

    public int getLeft() {
        return windowInsets.getSystemWindowInsetLeft();
    }

    public int getRight() {
        return windowInsets.getSystemWindowInsetRight();
    }

    public static final class Impl {
        public final WindowInsetsCompat insets;
        // Indexed by the bit of the type (InsetsType); null where a type has no insets of its own.
        public Insets[] typeInsets;

        public Impl(WindowInsetsCompat insets) {
            this.insets = insets;
        }

        public boolean isConsumed() {
            return insets.windowInsets.isConsumed();
        }

        public void setTypeInsets(Insets[] typeInsets) {
            this.typeInsets = typeInsets;
        }
    }
}
