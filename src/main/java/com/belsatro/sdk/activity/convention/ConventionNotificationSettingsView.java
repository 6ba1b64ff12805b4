/*
 * Shows and edits convention reminder settings. The constructor inflates the layout, limits the
 * reminder picker to 0–60 and hooks the picker, the checkbox and the time container to callbacks
 * built around this view. setConventionKey stores the key and calls updateViews, which copies the
 * saved reminder time and enabled flag from preferences into the views and then calls
 * loadVenueData. loadVenueData starts an asynchronous Realm read only when a key is set and
 * notifications are enabled. animateCardVisibility fades the card from its current alpha.
 */
package com.belsatro.sdk.activity.convention;

import app.core.AppContext;

import app.consent.CheckedChangeListener;

import app.callbacks.DispatchingResultCallback;

import conventionview.AnimatorEndListener;
import conventionview.ReminderValueListener;
import app.convention.view.TimeslotCard;
import conventionview.VenueDataCallback;

import animation.AnimationCallback;

import app.util.StringUtils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;

public class ConventionNotificationSettingsView extends FrameLayout {

    public static final int UNSET = 0;
    public String conventionKey;
    public BelsatroVenueData venueData;

    // Views
    public final CheckBox enabledCheckBox;
    public final NumberPicker reminderPicker;
    public final TextView reminderLabel;
    public final TimeslotCard fadeHelper;
    public final CardView cardView;
    public final LinearLayout pickerContainer;

    public ConventionNotificationSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.belsatro_convention_notification_settings_view, this, true);
        pickerContainer = findViewById(R.id.picker_container);
        reminderPicker = findViewById(R.id.convention_notification_reminder_picker);
        reminderPicker.setMinValue(0);
        reminderPicker.setMaxValue(60);
        reminderPicker.setOnValueChangedListener(new ReminderValueListener(this));
        reminderLabel = findViewById(R.id.convention_notification_reminder_label);
        fadeHelper = new TimeslotCard(findViewById(R.id.convention_notification_time_container));
        fadeHelper.listener = new DispatchingResultCallback(this, 7);
        cardView = findViewById(R.id.card_view);
        enabledCheckBox = findViewById(R.id.convention_notification_enabled_checkbox);
        enabledCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
    }

    public void setConventionKey(String conventionKey) {
        this.conventionKey = conventionKey;
        updateViews();
    }

    public final void loadVenueData() {
        if(StringUtils.isEmpty(conventionKey)) return;
        // The flag reads as true when it was never saved. A false value skips the venue load
        // entirely and leaves venueData unchanged.
        boolean enabled = AppContext.instance.preferences.getBoolean("is_convention_notification_enabled", true);
        if(!enabled) return;
        // Separate VenueDataCallback instances are passed for the read and for the result, and the
        // transaction runs asynchronously.
        BelsatroRealmHelper.read(new VenueDataCallback(this)).onResult(new VenueDataCallback(this)).runTransactionAsync();
    }

    public final void animateCardVisibility(boolean show, AnimationCallback callback) {
        // The fade starts from the current alpha rather than from 0 or 1, so reversing a fade
        // midway continues from where it stopped. For example, alpha 0.4 with show set to true
        // animates from 0.4 to 1 over 300 ms, and the callback runs through AnimatorEndListener.
        float startValue = cardView.getAlpha();
        float endValue = show ? 1f : 0f;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(cardView, PropertyValuesHolder.ofFloat("alpha", startValue, endValue));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.addListener(new AnimatorEndListener(callback));
        animator.start();
    }

    public final void updateViews() {
        int reminderTime = AppContext.instance.preferences.getInt(15, "time_before_convention_notification");
        boolean enabled = AppContext.instance.preferences.getBoolean("is_convention_notification_enabled", true);
        // The container's layout transition is removed before the values change, so later child
        // layout changes inside it are not animated.
        if(pickerContainer != null) pickerContainer.setLayoutTransition(null);
        if(reminderPicker != null) reminderPicker.setValue(reminderTime);
        if(enabledCheckBox != null) enabledCheckBox.setChecked(enabled);
        // The venue load runs last, after the views show the saved preferences.
        loadVenueData();
    }
}
