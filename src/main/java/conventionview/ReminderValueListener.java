/*
 * Saves each new picker value to the app preferences, then reschedules the convention reminders.
 */
package conventionview;

import android.widget.NumberPicker;

import com.belsatro.sdk.activity.convention.ConventionNotificationSettingsView;

import app.core.AppContext;

/** Keeps the picked reminder lead time (minutes before a favoured slot starts). */
public final class ReminderValueListener implements NumberPicker.OnValueChangeListener {
    public final ConventionNotificationSettingsView view;

    public ReminderValueListener(ConventionNotificationSettingsView view) {
        this.view = view;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        // Only newValue is stored, so the last pick wins. The write comes before the reschedule
        // call in the same handler.
        AppContext.instance.preferences.putInt("time_before_convention_notification", newValue);
        notification.ConventionNotifications.reschedule();
    }
}
