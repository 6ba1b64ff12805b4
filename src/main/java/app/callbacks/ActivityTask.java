/*
 * Runs one UI action against a BelsatroScreenActivity, chosen by the action id given at
 * construction, so the action can be posted to a view or handler and run later. Ids 0, 1 and 2
 * show the keyboard, finish the activity or start its content phase. Any other id runs the
 * notification-permission flow. That flow reads and writes the two request timestamps held on the
 * activity's NotificationPermissionHelper and mirrors each change into the app preferences under
 * its own key.
 */
package app.callbacks;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import app.core.AppContext;
import app.log.Logger2;
import app.notification.NotificationPermissionHelper;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.SimpleTextUtilEngine;

import java.util.concurrent.TimeUnit;

public final class ActivityTask implements Runnable {

    /**
     * Selects the branch in run(): 0, 1 and 2 have their own case, and every other value falls to
     * the permission flow.
     */
    public final int actionId;
    public final BelsatroScreenActivity activity;

    public ActivityTask(BelsatroScreenActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0: {
                // CitySelectFragment posts this case 200 ms after showContent instead of calling
                // it at once.
                SimpleTextUtilEngine engine = BelsatroUtil.text();
                engine.showKeyboard(activity);
                break;
            }
            case 1:
                activity.finish();
                break;
            case 2:
                activity.startContentPhase3();
                break;
            default: {
                // Ask for the notification permission at most twice, the second time after a week
                NotificationPermissionHelper helper = activity.notificationHelper;
                // Below API 33 nothing is requested and no timestamp is written.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS")
                            == PackageManager.PERMISSION_GRANTED) {
                        Logger2.info("C-NPHelper", "Permission granted");
                        // A grant fills both timestamps. If the permission is later revoked, the
                        // both-set branch below blocks any new request.
                        helper.firstRequestTime = BelsatroUtil.time().getMsNow();
                        helper.secondRequestTime = BelsatroUtil.time().getMsNow();
                        AppContext.instance.preferences.putLong("c-pref-notification-1", helper.firstRequestTime);
                        AppContext.instance.preferences.putLong("c-pref-notification-2", helper.secondRequestTime);
                    } else {
                        long firstRequestTime = helper.firstRequestTime;
                        // Both timestamps set means two requests, or a grant, are already
                        // recorded.
                        if (firstRequestTime > 0L && helper.secondRequestTime > 0L) {
                            Logger2.warn("C-NPHelper", "No need to ask third time");
                        } else if (firstRequestTime > 0L
                                && !BelsatroUtil.time().shouldUpdate("C-NPHelper", helper.firstRequestTime, TimeUnit.DAYS.toMillis(7L))) {
                            // Reached when only the first request is recorded and shouldUpdate
                            // returns false for that timestamp with a seven-day interval.
                            Logger2.print("C-NPHelper", "Not asking 2nd time yet", 0, false);
                        } else {
                            Logger2.print("C-NPHelper", "Request permission", 0, false);
                            // The empty slot is stamped before launching, the first slot if it is
                            // unset, else the second, so the attempt counts even when launch
                            // throws.
                            if (helper.firstRequestTime <= 0L) {
                                long now = helper.firstRequestTime = BelsatroUtil.time().getMsNow();
                                AppContext.instance.preferences.putLong("c-pref-notification-1", now);
                            } else if (helper.secondRequestTime <= 0L) {
                                long now = helper.secondRequestTime = BelsatroUtil.time().getMsNow();
                                AppContext.instance.preferences.putLong("c-pref-notification-2", now);
                            }
                            // A launch failure is only logged, and the timestamp written above
                            // stays.
                            try {
                                ((ActivityResultLauncher) helper.permissionLauncher).launch("android.permission.POST_NOTIFICATIONS");
                            } catch (Exception e) {
                                Logger2.error("C-NPHelper", "Unable to request permission to POST_NOTIFICATIONS");
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
