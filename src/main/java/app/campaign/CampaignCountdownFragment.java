/*
 * Shows a campaign article with a countdown that runs for timeoutMillis after a start time kept in
 * preferences under "c-local-campaign-" plus the campaign key. initViews binds the views and reads
 * that start time into campaignDate. showContent may replace the timeout, loads the article, then
 * shows either the start time and countdown or the retry button. Clicking the button runs
 * ClickHandler type 1, which records and saves the start time and then calls showCampaignTime and
 * updateCountdown. countdownTask holds the pending tick on the shared scheduler; onPause cancels
 * it and onResume starts the countdown again.
 */
package app.campaign;

import app.analytics.AnalyticsEvent;
import app.callbacks.ContentFragment;
import app.core.AppContext;
import app.countdown.CountdownFinishListener;
import app.log.Logger2;
import app.model.ResourcePool;
import ui.PendingAction;
import app.util.StringUtils;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import java.util.Date;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import com.belsatro.studio.R;

public class CampaignCountdownFragment extends ContentFragment {
    public static final int VIEW_TYPE;
    public Button retryButton;
    public Date campaignDate;
    public ScheduledFuture countdownTask;
    public BelsatroArticleView articleView;
    public View countdownView;
    public TextView subtitleView;
    public TextView timeText;
    /**
     * Length of the countdown window in milliseconds, counted from campaignDate: 30 minutes gives
     * 1,800,000. showContent replaces it when a "timeout" argument parses as a long.
     */
    public long timeoutMillis = TimeUnit.MINUTES.toMillis(30L);

    static {
        VIEW_TYPE = 0;
    }

    /**
     * Returns null when the fragment has no arguments. The key is also the suffix of the
     * preference name that holds the stored start time.
     */
    public final String getCampaignKey() {
        BaseBundle bundle = this.arguments;
        if (bundle == null) {
            return null;
        }
        return bundle.getString("intent_campaign_key");
    }

    /**
     * Both callers reach this only with campaignDate set. It refreshes the countdown first, then
     * shows the started label followed by the formatted start date and time.
     */
    public final void showCampaignTime() {
        updateCountdown();
        this.timeText.setVisibility(View.VISIBLE);
        this.timeText.setText(AppContext.getString(R.string.campaign_started) + " " + BelsatroUtil.time().formatDateAndTime(this.campaignDate));
    }

    public final void updateCountdown() {
        Date date = this.campaignDate;
        if (date != null) {
            // Remaining time is start plus window minus now. Example: start 10:00:00, window 30
            // minutes, now 10:12:30 gives 1,050,000 ms, shown as 17:30. Minutes are taken modulo
            // 60, so whole hours left are not shown. At zero or below, or with no start time, the
            // countdown view is hidden.
            long remainingMillis = date.getTime() + this.timeoutMillis - System.currentTimeMillis();
            if (remainingMillis > 0L) {
                this.countdownView.setVisibility(View.VISIBLE);
                TimeUnit unit = TimeUnit.MILLISECONDS;
                int minutes = (int) (unit.toMinutes(remainingMillis) % 60L);
                String minutesText = "mm:ss".replace("mm", BelsatroUtil.time().addZeroToLessThanTen(minutes));
                int seconds = (int) (unit.toSeconds(remainingMillis) % 60L);
                String countdownText = minutesText.replace("ss", BelsatroUtil.time().addZeroToLessThanTen(seconds));
                // The text is handed to ResourcePool.post as PendingAction 14 rather than set on a
                // view here.
                ResourcePool.post(new PendingAction(14, this, countdownText));
                // Any earlier tick is cancelled before a new one is scheduled 333 ms ahead, so
                // countdownTask holds at most one pending tick.
                Future future = this.countdownTask;
                if (future != null) {
                    future.cancel(true);
                }
                // Tick again shortly to keep the countdown current
                CountdownFinishListener tick = new CountdownFinishListener(this, 15);
                this.countdownTask = ((ScheduledExecutorService) ResourcePool.instance.scheduler).schedule(tick, 333L, unit);
                return;
            }
        }
        this.countdownView.setVisibility(View.GONE);
    }

    @Override // app.callbacks.ContentFragment
    public final int getLayoutId() {
        return R.layout.fragment_campaign;
    }

    @Override // app.callbacks.ContentFragment
    public final void initViews(Bundle bundle, View view) {
        View contentView = view;
        startLoadingPhase2();
        this.articleView = (BelsatroArticleView) contentView.findViewById(R.id.article_view);
        this.countdownView = contentView.findViewById(R.id.campaign_main);
        ((TextView) contentView.findViewById(R.id.campaign_title_view)).setText(R.string.campaign_title);
        this.subtitleView = (TextView) contentView.findViewById(R.id.campaign_subtitle_view);
        this.timeText = (TextView) contentView.findViewById(R.id.time_text);
        this.retryButton = (Button) contentView.findViewById(R.id.button_retry);
        ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.ProgressBar);
        BelsatroUtil.color().setupSpinnerColor(progressBar, -1);
        this.retryButton.setOnClickListener(new ClickHandler(this, 1));
        this.retryButton.setText(R.string.campaign_button);
        // Reads the start time saved by an earlier click on the retry button. If campaignDate ends
        // up null, showContent shows the button instead of the countdown.
        String storedTime = AppContext.instance.preferences.getString("c-local-campaign-" + getCampaignKey(), null);
        this.campaignDate = BelsatroUtil.time().parseServerTime(storedTime);
        AnalyticsEvent event = new AnalyticsEvent("campaign");
        event.setEventNames("open", "close");
        event.put("key", getCampaignKey());
        event.send(this);
    }

    @Override // app.callbacks.ContentFragment
    public final void onPause() {
        super.onPause();
        // Stops the scheduled tick while paused. onResume calls updateCountdown, which schedules a
        // fresh tick if time remains.
        Future future = this.countdownTask;
        if (future != null) {
            future.cancel(true);
        }
    }

    @Override // app.callbacks.ContentFragment
    public final void onResume() {
        super.onResume();
        updateCountdown();
    }

    @Override // app.callbacks.ContentFragment
    public final void showContent(BelsatroScreenActivity belsatroScreenActivity, Bundle bundle) {
        startContentPhase2();
        // An empty value keeps the current window, and a value that does not parse is logged and
        // ignored. For example, "600000" sets a ten-minute window.
        if (bundle.containsKey("timeout")) {
            String string = bundle.getString("timeout");
            try {
                if (!StringUtils.isEmpty(string)) {
                    this.timeoutMillis = Long.parseLong(string);
                }
            } catch (Exception e) {
                Object[] args = new Object[0];
                Logger2.print(logTag, "Error getting timeout", 2, false, args);
            }
        }
        this.articleView.setThumbnails(false);
        this.articleView.loadArticle(bundle.getString("article_key"));
        // showCampaignTime already calls updateCountdown, so it runs twice here. The second call
        // cancels the first call's tick and schedules its own.
        if (this.campaignDate != null) {
            showCampaignTime();
            updateCountdown();
        } else {
            this.retryButton.setVisibility(View.VISIBLE);
            this.retryButton.setText(R.string.campaign_button);
        }
    }
}
