package app.insets;

import android.view.View;

/** Called with the window insets a view receives; returns the insets to pass on. */
public interface InsetsListener {
    WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets);
}
