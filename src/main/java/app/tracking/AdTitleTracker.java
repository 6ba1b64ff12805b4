package app.tracking;

import app.analytics.AnalyticsEvent;

/** The shown ad's title and whether its impression and title event are still to be sent. */
public final class AdTitleTracker {
    public Object title;
    public boolean pendingEvent;
    public Object event;
    public boolean impressionSent;
    public boolean visible;

    /** Sends the ad impression once per title; the title event waits for an interaction. */
    public void sendImpression() {
        if (impressionSent || title == null) {
            return;
        }
        impressionSent = true;
        AnalyticsEvent impression = new AnalyticsEvent("ad");
        impression.setAction("impression");
        impression.putParam("title", (String) title);
        impression.send();
        AnalyticsEvent click = new AnalyticsEvent("ad");
        click.setAction("click");
        click.putParam("title", (String) title);
        event = click.data;
    }
}
