package app.insets;

import android.view.WindowInsets;

/** The inset types, one bit each: 1 status bars, 2 navigation bars, 4 caption bar, 8 IME, 16 system gestures, 32 mandatory system gestures, 64 tappable elements, 128 display cutout. */
public final class InsetsType {
    public static final int SIZE = 8;

    /** The platform's type mask for a mask of these types. */
    public static int indexOf(int typeMask) {
        int[] platform = {WindowInsets.Type.statusBars(), WindowInsets.Type.navigationBars(), WindowInsets.Type.captionBar(), WindowInsets.Type.ime(), WindowInsets.Type.systemGestures(), WindowInsets.Type.mandatorySystemGestures(), WindowInsets.Type.tappableElement(), WindowInsets.Type.displayCutout()};
        int result = 0;
        for (int i = 0; i < SIZE; i++) {
            if ((typeMask & (1 << i)) != 0) {
                result |= platform[i];
            }
        }
        return result;
    }
}
