/*
 * Insets consumer that returns the given window insets unchanged, consuming nothing.
 */
package app.insets;

import androidx.annotation.NonNull;

public final class PassThroughInsetsConsumer implements InsetsConsumer {
    @NonNull
    @Override
    public final WindowInsetsCompat apply(@NonNull WindowInsetsCompat windowInsets) {
        return windowInsets;
    }
}
