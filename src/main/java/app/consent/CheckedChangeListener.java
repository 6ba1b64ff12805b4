/*
 * Routes a compound button's checked change to one of several targets, chosen by an integer kind:
 * a sub consent toggle, the convention notification switch, an article draft flag, or a chip. The
 * constructor stores the target and the kind. Each event casts the target to the type its kind
 * expects, so a target that doesn't match its kind fails with a ClassCastException on the first
 * change.
 */
package app.consent;

import android.view.View;
import android.widget.CompoundButton;

import com.belsatro.sdk.activity.convention.ConventionNotificationSettingsView;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.google.android.material.chip.ChipAccess.Chip;

import androidx.recyclerview.widget.RecyclerView;
import app.sup.editor.SupArticleScreen;
import app.log.Logger2;
import app.core.AppContext;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    public final int kind;
    public final Object target;

    public CheckedChangeListener(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (kind) {
            case 0:
                SubConsentViewHolder holder = (SubConsentViewHolder) target;
                RecyclerView.Adapter adapter = holder.getBindingAdapter();
                BelsatroSubConsentData consentData = holder.consentData;

                // getBindingAdapter returns null when the holder is not bound, so an unbound row,
                // or one without consent data, records nothing.
                if (consentData == null || !(adapter instanceof SubConsentAdapter)) {
                    return;
                }

                // Writing under the consent key overwrites any earlier entry, so the map keeps
                // only the latest state for each key.
                Logger2.print("SubConsentAdapter", "onConsentToggleChange() key[%s] isChecked[%s]", 0, false, consentData.getKey(), isChecked);

                ((SubConsentAdapter) adapter).selectedStates.put(holder.consentData.getKey(), isChecked);
                break;

            case 1:
                ConventionNotificationSettingsView attendeePickerView = (ConventionNotificationSettingsView) target;
                Logger2.print("C-ConNotiSettings", "onNotificationCheckedChange: %s", 0, false, isChecked);

                AppContext.instance.preferences.putBoolean("is_convention_notification_enabled", isChecked);
                notification.ConventionNotifications.reschedule();
                attendeePickerView.reminderPicker.setEnabled(isChecked);

                // Turning the switch on loads venue data, and turning it off hides the reminder
                // label and the card. The picker's enabled flag follows the switch in both cases.
                if (isChecked) {
                    attendeePickerView.loadVenueData();
                }
                else {
                    attendeePickerView.reminderLabel.setVisibility(View.GONE);
                    attendeePickerView.cardView.setVisibility(View.GONE);
                }
                break;

            case 2:
                SupArticleScreen screen = (SupArticleScreen) target;
                screen.draft.checked = isChecked;
                break;

            default:
                Chip chip = (Chip) target;
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.y;

                // When the chip holds no listener, the event is dropped.
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                }
        }
    }
}
