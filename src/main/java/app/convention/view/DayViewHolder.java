/*
 * Holds one day tab's views, each found once by id, together with the day the tab shows and the
 * callback to tell about it; a single click handler on the tab routes its taps.
 */
package app.convention.view;

import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionDayData;

import app.campaign.ClickHandler;
import app.result.ResultCallback;

/** A convention day tab (weekday, date, "hh:mm - hh:mm", selection mark); a tap gives the day to callback (ClickHandler 11). */
public final class DayViewHolder {
    public final View view;
    public final TextView dayOfWeekText;
    public final TextView dateText;
    public final TextView timeText;
    public final View selectionIndicator;
    /**
     * Unlike the view fields, these are not set by the constructor and stay null until they are
     * assigned, so a tap before then carries no day.
     */
    public BelsatroConventionDayData day;
    public ResultCallback callback;

    public DayViewHolder(View view) {
        this.view = view;
        dayOfWeekText = view.findViewById(R.id.day_tab_weekday);
        dateText = view.findViewById(R.id.day_tab_date);
        timeText = view.findViewById(R.id.day_tab_time);
        selectionIndicator = view.findViewById(R.id.day_tab_indicator);
        // The listener sits on the root view, so a tap anywhere on the tab counts, not only on its
        // texts.
        view.setOnClickListener(new ClickHandler(this, 11));
    }
}
