package app.notification;

import androidx.activity.result.ActivityResultLauncher;

/**
 * The POST_NOTIFICATIONS request of a screen: when it was asked the first and second time (-1:
 * never) and the launcher that asks.
 */
public final class NotificationPermissionHelper {
    public long firstRequestTime = -1L;
    public long secondRequestTime = -1L;
    public ActivityResultLauncher<String> permissionLauncher;
}
