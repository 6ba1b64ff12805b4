/*
 * Fills a contest participants screen when contest data arrives and reloads it on refresh.
 * onRefresh only asks the fragment to reload. onContestData styles the header from the contest's
 * colours, image, text and vote count, then replaces the adapter's items with the non-null
 * participants and ends the loading state. The header work runs only while the fragment has a
 * Context, but the adapter is rebuilt either way. Both callbacks work directly on the fragment's
 * public views and adapter, so those must already be set when events arrive.
 */
package app.contest2;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.util.ColorParser;
import app.image3.ImageLoader;
import images.ContestImageLoader;
import firebase.sync.RefreshListener;
import app.util.StringUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.List;

public final class ContestFragmentListener implements RefreshListener, ContestDataListener {
    public final ContestParticipantsFragment fragment;

    public ContestFragmentListener(ContestParticipantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        int queueId = ContestParticipantsFragment.ZERO_VALUE;
        fragment.reload();
    }

    @Override
    public final void onContestData(BelsatroContestData contestData, List<BelsatroParticipantData> participants) {
        int queueId = ContestParticipantsFragment.ZERO_VALUE;
        // A null contest returns at once, leaving the header and the adapter as they were, so the
        // previous list stays on screen.
        if (contestData == null) {
            return;
        } else {
            int contrastColor;
            Context context = fragment.getContext();
            // Without a Context, colours and resources cannot be resolved, so the whole header
            // block is skipped; the participant list below is still rebuilt.
            if (context != null) {
                int backgroundColor = ContextCompat.getColor(context, R.color.contest_header_background);
                // The style's primary colour, when non-empty, replaces the default header
                // background.
                if (contestData.getStyle() != null && !TextUtils.isEmpty(contestData.getStyle().getPrimaryColor())) {
                    backgroundColor = BelsatroUtil.color().hexToColor(contestData.getStyle().getPrimaryColor());
                }
                fragment.cardView.setCardBackgroundColor(backgroundColor);
                Integer textColor = null;
                BelsatroStyle style = contestData.getStyle();
                if (style != null) {
                    String colorHex;
                    if (!StringUtils.isBlank(colorHex = style.getTextColor())) {
                        textColor = ColorParser.parse(colorHex);
                    }
                }
                // An explicit, non-blank style text colour wins; otherwise a contrast colour is
                // derived from the chosen background, so custom headers still get a matching text
                // colour.
                contrastColor = textColor != null ? textColor : BelsatroUtil.color().getContrastColor(backgroundColor);
                if (contestData.getImage() != null) {
                    fragment.contestImage.setVisibility(View.VISIBLE);
                    ContestImageLoader.load(contestData).loadInto(fragment.contestImage);
                } else {
                    ImageLoader.clear(fragment.contestImage);
                    fragment.contestImage.setImageBitmap(null);
                    fragment.contestImage.setVisibility(View.GONE);
                }
                String descriptionText = contestData.getText();
                boolean descriptionVisible = !TextUtils.isEmpty(descriptionText);
                BelsatroUtil.text(fragment.subtitleView)
                        .html(descriptionText)
                        .setTextColor(contrastColor)
                        .setVisibility(descriptionVisible ? View.VISIBLE : View.GONE);
                BelsatroUtil.text(fragment.titleView).setTextColor(contrastColor);
                BelsatroUtil.image(fragment.iconView).changeIconTint(contrastColor);
                BelsatroUtil.text(fragment.nameView).html(contestData.getTitle()).setTextColor(contrastColor);
                // Hidden votes hide the empty view; the check below can hide it again but never
                // shows it again.
                fragment.emptyView.setVisibility(contestData.isVotesHidden() ? View.GONE : View.VISIBLE);
                long totalVotes = contestData.getVoteCountData().getUniqueVoterCount();
                // Zero or fewer unique voters hides it as well; otherwise titleView shows the
                // count and the plural chosen for it, e.g. 3 and the votes_count quantity string
                // for 3.
                if (totalVotes <= 0) {
                    fragment.emptyView.setVisibility(View.GONE);
                } else {
                    fragment.titleView.setText(totalVotes + " " + context.getResources()
                            .getQuantityString(R.plurals.votes_count, (int) totalVotes));
                }
            }
            // The adapter is cleared and refilled on every callback, so each call replaces the
            // list rather than appending; null entries are skipped and each item is keyed by its
            // participant key.
            fragment.participantAdapter.clearItems();
            fragment.participantAdapter.payload = contestData;
            if (participants != null) {
                for (int i = 0; i < participants.size(); i++) {
                    BelsatroParticipantData participant = participants.get(i);
                    if (participant != null) {
                        fragment.participantAdapter.addItem(participant, participant.getKey());
                    }
                }
            }
            fragment.log("Participants updated");
            // Loading ends before the adapter is told that its whole data set changed.
            fragment.setLoadingParticipants(false);
            fragment.participantAdapter.notifyDataSetChanged();
        }
    }
}
