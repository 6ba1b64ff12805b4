package app.constants;

import android.os.Build;

/** Video engine internals: the device's SDK level, read once. */
public final class ConstantsHolder {
    public static final int sdkInt = Build.VERSION.SDK_INT;
    public static final int apiLevel = sdkInt;

    private ConstantsHolder() {
    }
}
