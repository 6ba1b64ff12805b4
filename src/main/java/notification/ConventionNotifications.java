package notification;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import R.SwitchTask;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;
import com.belsatro.sdk.service.notifications.BelsatroShowPushWork;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.core.AppContext;

/**
 * Reminders of favourite convention time slots: each one is a push notification work, tagged TAG,
 * that runs the set number of minutes (default 15) before the slot starts.
 */
public final class ConventionNotifications {
    public static final String TAG = "belsatro_convention_notification";
    /** Venues by id, copied out of Realm for the reminders' texts. */
    public static final HashMap venueCache = new HashMap();

    /** Schedules the favoured slots' reminders again (SwitchTask 10 reads them, 11 replaces the tagged work); none while reminders are off. */
    public static void reschedule() {
        if (!AppContext.instance.preferences.getBoolean("is_convention_notification_enabled", true)) {
            new SwitchTask(11).onTransactionResult(null);
            return;
        }
        BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new SwitchTask(10)).onResult(new SwitchTask(11)).runTransactionAsync();
    }

    public static void schedule(BelsatroTimeSlotData slot) {
        long lead = TimeUnit.MINUTES.toMillis(AppContext.instance.preferences.getInt(15, "time_before_convention_notification"));
        long delay = slot.getStart().getTime() - lead - BelsatroUtil.time().getMsNow();
        BelsatroVenueData venue = (BelsatroVenueData) venueCache.get(slot.getVenueID());
        Data data = new Data.Builder()
                .putString("notification_title", slot.getTitle())
                .putString("notification_message", venue != null ? venue.getTitle() : null)
                .putString("notification_tag", TAG)
                .build();
        WorkManager.getInstance(AppContext.getContext()).enqueue(new OneTimeWorkRequest.Builder(BelsatroShowPushWork.class)
                .setInitialDelay(Math.max(0L, delay), TimeUnit.MILLISECONDS).setInputData(data).addTag(TAG).build());
    }
}
