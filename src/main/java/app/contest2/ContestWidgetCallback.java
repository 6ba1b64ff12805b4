package app.contest2;

import com.belsatro.sdk.util.view.contest.ContestParticipantWidget;

import tabheader.ContestTabListener;

/** A participant widget's tab listener: a tab change switches the widget's view mode. */
public final class ContestWidgetCallback implements ContestTabListener {
    public final ContestParticipantWidget widget;

    public ContestWidgetCallback(ContestParticipantWidget widget) {
        this.widget = widget;
    }
}
