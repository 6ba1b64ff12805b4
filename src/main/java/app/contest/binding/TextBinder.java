package app.contest.binding;

import app.core.AppContext;
import app.contest.vote.IconTintUpdater;
import app.model.ResourcePool;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.belsatro.sdk.util.engine.TextUtilEngine;
import com.belsatro.studio.R;

/**
 * This class assists in binding a single item of textual data to a view.
 */

public final class TextBinder implements ContestBinder {

    /**
     * Fallback text color: white here, black for the single-argument constructor.
     */
    public int textColor = Color.WHITE;

    // When used to set participant number, vote count and title
    public final int mode;

    /**
     * Binds text data to a view. You can specify the mode used to bind text elements.
     *
     * @param view View to bind data to.
     * @param mode Determines how the view is used. Possible values
     *             are 0 for participant number, 1 for title,
     *             2 for formatted vote count and any other value for the vote icon.
     */
    public TextBinder(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    /**
     * Title binder (mode 1) with a black fallback color.
     */
    public TextBinder(TextView view) {
        this.mode = 1;
        this.view = view;
        textColor = Color.BLACK;
    }

    @Override
    public void applyStyle(StyleUtilEngine se) {
        // Only modes 1 and 2 are styled. Mode 0 applies textColor in bindData, and other modes
        // take no style.
        switch (mode) {
            case 1:

                int fallbackColor = textColor;

                int backgroundColor = se.getBackgroundColor(0);

                // A non-zero background swaps the fallback for its contrast color. An explicit
                // style text color still wins over both.
                if (backgroundColor != 0)
                    fallbackColor = BelsatroUtil.color().getContrastColor(backgroundColor);

                int fontSize = se.getTextSize(0);

                int textColor = se.getTextColor(fallbackColor);

                // Mode 1 falls back to the default font key. Mode 2 passes null when the style has
                // none.
                String defaultFont = AppContext.getString(R.string.default_font_key);
                String fontKey = se.getFontKey(defaultFont);

                TextUtilEngine tue = BelsatroUtil.text((TextView) this.view).setTextColor(textColor).setFont(fontKey);
                // Size applies only when positive. 0 keeps the view's own size.
                if (fontSize > 0) tue.setTextSizeSp(fontSize);

                break;
            case 2:

                int textColor2 = this.textColor;

                int backgroundColor2 = se.getBackgroundColor(0);

                if (backgroundColor2 != 0)
                    textColor2 = BelsatroUtil.color().getContrastColor(backgroundColor2);

                int fontSize2 = se.getTextSize(0);

                int textColor3 = se.getTextColor(textColor2);

                textColor3 = se.getTextColor(textColor3);

                String fontKey2 = se.getFontKey(null);

                TextUtilEngine tue2 = BelsatroUtil.text((TextView) this.view).setTextColor(textColor3).setFont(fontKey2);
                if (fontSize2 > 0) tue2.setTextSizeSp(fontSize2);

                break;
        }
    }

    @Override
    public void bindData(BelsatroContestData cd, BelsatroParticipantData pd) {
        switch (mode) {
            case 0:
                // if votes are hidden, hide the numbers text element
                boolean hidden = cd.isVotesHidden() &&
                        "vote_count".equals(cd.getContestConfig().getParticipantOrder());

                ((TextView) view).setVisibility(hidden ? View.GONE : View.VISIBLE);
                ((TextView) view).setText(pd.getNumberString());
                ((TextView) view).setTextColor(textColor);
                break;
            case 1:
                String title = pd.getTitle();

                if (TextUtils.isEmpty(title))
                    title = pd.getNumberString();

                // The title is rendered as HTML.
                BelsatroUtil.text((TextView) this.view).html(title);
                break;
            case 2:
                // if votes are hidden, hide the vote count text element
                boolean visible = !cd.isVotesHidden();

                ((TextView) view).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                BelsatroUtil.text((TextView) view).formatNumber(pd.getVoteCountData().getTotalVoteCount());
                break;
            default:
                final ImageView imageView = (ImageView) view;
                final int fallbackColor = textColor;
                // The view must be an ImageView here. Without a participant the tint is skipped,
                // but visibility still follows the contest.
                final int accentColor = imageView.getContext().getResources().getColor(R.color.yellow);
                // tint the vote icon on the UI thread according to the user's votes
                if (pd != null) {
                    boolean hasVoted = pd.getVoteCountData().hasVoted();
                    int paidCount = pd.getVoteCountData().getMyVotes().getPaidCount();
                    ResourcePool.post(new IconTintUpdater(hasVoted, paidCount, imageView, accentColor, fallbackColor));
                }

                if (!cd.isVotesHidden())
                    imageView.setVisibility(View.VISIBLE);
                else
                    imageView.setVisibility(View.GONE);

                break;
        }
    }

    public final View view;

}
