package app.shop.ui;

import androidx.recyclerview.widget.RecyclerView;
import app.ticker.Ticker;
import app.view.AttachListener;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;
import com.belsatro.sdk.R;

public final class FreeVoteHolder extends RecyclerView.ViewHolder {

    public final TextView actionLabel;
    public final TextView countdownText;
    public long endTimeMillis;
    public boolean counting;
    public final Ticker tickRunnable = new Ticker(this, 17);

    public FreeVoteHolder(RatioFrameLayout frameLayout) {
        super(frameLayout);
        actionLabel = frameLayout.findViewById(R.id.action_text);
        countdownText = frameLayout.findViewById(R.id.countdown_text);
        countdownText.addOnAttachStateChangeListener(new AttachListener(this, 2));
    }

    /**
     * Does nothing unless counting is set. A past end time clamps to zero, so the text reads
     * 00:00:00. Hours are counted in full, so 90,061,000 ms (25h 1m 1s) reads 25:01:01.
     */
    public void updateCountdown() {
        if (counting) {
            long timeLeft = Math.max(endTimeMillis - System.currentTimeMillis(), 0L);
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(timeLeft);
            countdownText.setText(
                    String.format(
                            "%02d:%02d:%02d",
                            timeLeft / 3600000L,
                            calendar.get(Calendar.MINUTE),
                            calendar.get(Calendar.SECOND)));
            final View v = this.itemView;
            final TextView label = this.actionLabel;
            // the item only becomes clickable once the countdown has run out
            if (timeLeft > 0 && (timeLeft > 1000 || calendar.get(Calendar.SECOND) != 0)) {
                v.setClickable(false);
                label.setText(R.string.shop_vote_free_counting);
            } else {
                v.setClickable(true);
                label.setText(R.string.shop_vote_free_free);
            }
        }
    }
}
