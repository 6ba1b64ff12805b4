package U;

import android.os.Build;
import android.os.ext.SdkExtensions;

/** SDK extension level of Android R, read by ImageSelectFragment's photo-picker check. */
public final class H0_2 {
    public static int r() {
        return Build.VERSION.SDK_INT >= 30 ? SdkExtensions.getExtensionVersion(30) : 0;
    }
}
