/*
 * Builds WindowInsetsCompat on top of the platform WindowInsets.Builder. Each setter converts
 * androidx Insets to platform Insets and stores them in the builder. build wraps the platform
 * result and copies the inherited per-type insets into it.
 */
package app.insets;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public class WindowInsetsBuilderCompat extends InsetsBuilderBase {
    public final WindowInsets.Builder builder;

    public WindowInsetsBuilderCompat(WindowInsetsCompat insets) {
        super(insets);
        WindowInsets insets2 = insets.getWindowInsets();
        // Starts from the source's platform insets when it has them, otherwise from an empty
        // builder.
        if (insets2 != null) {
            this.builder = new WindowInsets.Builder(insets2);
        } else {
            this.builder = new WindowInsets.Builder();
        }
    }

    public WindowInsetsBuilderCompat() {
        this.builder = new WindowInsets.Builder();
    }

    @Override
    public void setSystemWindowInsets(Insets insets) {
        builder.setSystemWindowInsets(insets.toPlatformInsets());
    }

    @Override
    public void setSystemGestureInsets(Insets insets) {
        builder.setSystemGestureInsets(insets.toPlatformInsets());
    }

    @Override
    public void setMandatorySystemGestureInsets(Insets insets) {
        builder.setMandatorySystemGestureInsets(insets.toPlatformInsets());
    }

    @Override
    public void setTappableElementInsets(Insets insets) {
        builder.setTappableElementInsets(insets.toPlatformInsets());
    }

    @Override
    public void setStableInsets(Insets insets) {
        builder.setStableInsets(insets.toPlatformInsets());
    }

    @Override
    public WindowInsetsCompat build() {
        // prepare runs before anything is built, and the inherited typeInsets are set on the new
        // insets only after they are created from the platform result.
        this.prepare();
        WindowInsetsCompat insets = WindowInsetsCompat.create(null, builder.build());
        insets.impl.setTypeInsets(typeInsets);
        return insets;
    }
}
