/*
 * Binds contest participants into rows that show an image, a title, a vote count and a divider.
 * Rows are built from the participant item layout and filled from the inherited items list. Colors
 * and font come from the style field, and whether participants is set chooses between ranking
 * colors and a plain background. Rows with no votes keep their background but hide image, title
 * and count, and the last row hides its divider.
 */
package app.contest;

import app.core.AppContext;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdvancedAbstractAdapter;
import app.image3.ImageRequest;

import app.ui.ViewInflater;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.util.StringUtils;

import io.realm.RealmList;

import images.ContestImageLoader;

public final class ParticipantAdapter extends AdvancedAbstractAdapter {

    /**
     * Only whether this is null is read here; when set, rows switch to ranking colors.
     */
    @Nullable
    public RealmList participants;
    /**
     * When null, every row is black text on white in the title font.
     */
    @Nullable
    public BelsatroStyle style;

    /**
     * Image width in pixels, taken from the same dimension the screen uses for row height.
     */
    public final int imageWidth = AppContext.getDimen(R.dimen.share_participant_height);

    /** Rebinds every row, so rows follow a new row height or width. */
    public final void updateLayout() {
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(@NonNull RecyclerView parent, int position) {
        View view = ViewInflater.inflate(parent, R.layout.view_belsatro_share_participant_item, parent, false);
        // Child views are looked up once here, so binding does not search the row each time.
        ParticipantViewHolder holder = new ParticipantViewHolder(view);
        holder.image = view.findViewById(R.id.share_user_image);
        holder.titleView = view.findViewById(R.id.share_user_title);
        holder.countView = view.findViewById(R.id.share_user_vote_count);
        holder.divider = view.findViewById(R.id.share_divider);
        return holder;
    }


    @Override
    public final void bindItem(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable Object item) {
        ParticipantViewHolder viewHolder = (ParticipantViewHolder) holder;
        BelsatroParticipantData participant = (BelsatroParticipantData) item;
        // A null item leaves the holder showing whatever it was last bound to.
        if (participant == null) {
            return;
        }

        // Assumes every participant has vote count data with my-votes present.
        int voteCount = participant.getVoteCountData().getMyVotes().getTotalCount();

        BelsatroImageData imageData = participant.getImage();
        if (imageData != null) {
            // Sizes the image to imageWidth and its ratio before loading; without image data the
            // previous size stays.
            BelsatroUtil.image(viewHolder.image).setupViewWidth(imageData.getRatio(), imageWidth, null);
        }

        ImageRequest imageRequest = ContestImageLoader.load(participant);
        // Requests up to twice the display width, e.g. 120 px for a 60 px image.
        imageRequest.maxWidth = imageWidth * 2;
        imageRequest.loadInto(viewHolder.image);

        String countText = String.valueOf(voteCount);
        viewHolder.countView.setText(countText);

        int bgColor, textColor, titleColor;
        BelsatroStyle localStyle = style;

        String font = AppContext.getString(R.string.font_title);
        textColor = titleColor = Color.BLACK;
        bgColor = Color.WHITE;
        if (localStyle != null) {
            if (participants != null) {
                // the first three rows swap primary and secondary colors
                if (position < 3) {
                    // Rows 0, 1 and 2 get a primary background and a secondary divider, and row 3
                    // onward the reverse; a missing color falls back to white.
                    bgColor = BelsatroUtil.color().hexToColor(localStyle.getPrimaryColor(), Color.WHITE);
                    titleColor = BelsatroUtil.color().hexToColor(localStyle.getSecondaryColor(), Color.WHITE);
                } else {
                    bgColor = BelsatroUtil.color().hexToColor(localStyle.getSecondaryColor(), Color.WHITE);
                    titleColor = BelsatroUtil.color().hexToColor(localStyle.getPrimaryColor(), Color.WHITE);
                }
            } else {
                // Without participants only the style background is used, and the divider stays
                // black.
                bgColor = BelsatroUtil.color().hexToColor(localStyle.getBgColor(), Color.WHITE);
            }

            textColor = BelsatroUtil.color().hexToColor(localStyle.getTextColor(), Color.BLACK);
            // An empty font key keeps the title font.
            if (!StringUtils.isEmpty(localStyle.getFontKey())) {
                font = localStyle.getFontKey();
            }
        }

        String title = participant.getTitle();

        viewHolder.itemView.setBackgroundColor(bgColor);
        // titleColor only colors the divider; the title text uses textColor.
        viewHolder.divider.setBackgroundColor(titleColor);

        BelsatroUtil.text(viewHolder.titleView).setFont(font).setTextColor(textColor).html(title);
        BelsatroUtil.text(viewHolder.countView).setFont(font).setTextColor(textColor);

        // Zero or negative votes hide image, title and count, while the row and its background
        // stay.
        boolean isEmpty = voteCount <= 0;
        int visibility = isEmpty ? View.GONE : View.VISIBLE;

        viewHolder.image.setVisibility(visibility);
        viewHolder.titleView.setVisibility(visibility);
        viewHolder.countView.setVisibility(visibility);

        // Hides the divider on the last row, e.g. position 4 of 5 items, so no line is drawn below
        // the list's end.
        visibility = position >= items.size() - 1 ? View.GONE : View.VISIBLE;
        viewHolder.divider.setVisibility(visibility);
    }
}
