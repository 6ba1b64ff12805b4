/*
 * Applies loaded contest data to a ContestScreen and sizes the screen's footer image once its
 * bitmap arrives. onContestData runs as the contest loader's listener. It sizes the participant
 * list, posts the adapter task and loads the cover. It then works out screen, card, button and
 * text colors from the contest, ordering and vote-button styles, and sets up the footer. When a
 * footer image key is present, it starts an image request whose callback is a new instance of this
 * class, so onBitmapLoaded later fixes the footer height from the bitmap's aspect ratio. Both
 * entry points write straight into the screen's view fields, so those views must already be bound.
 */
package app.contest;

import app.core.AppContext;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.contest2.ContestDataListener;
import app.image3.BitmapCallback;
import app.image3.ImageRequest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroVoteButtonConfigData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import emoji.compat.DispatchRunnable;

import app.util.StringUtils;

import java.util.List;

import org.json.JSONObject;

import images.ContestImageLoader;

import app.model.ResourcePool;

public final class ContestLoadCallback implements ContestDataListener, BitmapCallback {

    private final ContestScreen screen;

    public ContestLoadCallback(ContestScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onContestData(@Nullable BelsatroContestData data, @Nullable List orderedItems) {
        ContestScreen view = this.screen;
        // Fails fast with a NullPointerException when the callback was built without a screen.
        view.getClass();

        BelsatroContestConfig contestConfig = data != null ? data.getContestConfig() : null;
        // Number of participant rows the list is made tall enough to show; 0 when there is no data
        // or no config.
        int minItemCount = contestConfig != null ? contestConfig.getShareTopX() : 0;
        int itemHeight = AppContext.getDimen(R.dimen.share_participant_height);
        // Fixes the list height to rows times row height, e.g. shareTopX 5 with a 60 px row gives
        // 300 px; with no config the list collapses to height 0.
        BelsatroUtil.view(view.participantList).setViewHeight(minItemCount * itemHeight);
        ParticipantAdapter adapter = view.participantAdapter;
        // The task carrying the adapter, data and ordered items is posted before the null check
        // below, so it is posted for null data too.
        ResourcePool.post(new DispatchRunnable(adapter, data, orderedItems, 7));

        // Without data only the list height and the posted task apply; styling, cover and footer
        // keep whatever they showed before.
        if (data == null) {
            return;
        }

        BelsatroImageData coverImageData = data.getImage();
        // The cover height is set from the image ratio before loading starts; without image data
        // the current height is kept.
        if (coverImageData != null) {
            BelsatroUtil.image(view.coverImage).setupViewHeight(coverImageData.getRatio());
        }
        ContestImageLoader.load(data).loadInto(view.coverImage);

        BelsatroContestOrderingData orderingData = contestConfig != null ? contestConfig.getOrdering() : null;
        BelsatroStyle style = data.getStyle();

        String font = AppContext.getString(R.string.font_title);
        String textFont = AppContext.getString(R.string.font_body);

        // The screen background comes from the contest style, white when the style or its color is
        // missing.
        int screenBg = style != null ? BelsatroUtil.color().hexToColor(style.getBgColor(), Color.WHITE) : Color.WHITE;
        int orderingBg, orderingText, orderingPrimary;
        // without ordering data the screen style is used for the texts and cards
        if (orderingData != null) {
            style = orderingData.getPositionStyle();
        }
        // Here style is the position style when ordering data exists, else the contest style. The
        // fallbacks are: text gets the contrast color of white, primary is white, and the card
        // background takes the primary color.
        if (style != null) {
            orderingText = BelsatroUtil.color().hexToColor(style.getTextColor(), BelsatroUtil.color().getContrastColor(Color.WHITE));
            orderingPrimary = BelsatroUtil.color().hexToColor(style.getPrimaryColor(), Color.WHITE);
            orderingBg = BelsatroUtil.color().hexToColor(style.getBgColor(), orderingPrimary);
        } else {
            // With no style at all, the result is black text on white cards.
            orderingText = Color.BLACK;
            orderingBg = orderingPrimary = Color.WHITE;
        }

        BelsatroVoteButtonConfigData buttonConfig = contestConfig != null ? contestConfig.getVoteButton() : null;
        // A vote-button style overrides only the primary color, which fills the vote card and
        // decides the share button's contrast color; ordering background and text keep their
        // values.
        if (buttonConfig != null) {
            style = buttonConfig.getStyle();
            if (style != null) {
                orderingPrimary = BelsatroUtil.color().hexToColor(style.getBgColor(), orderingPrimary);
            }
        }

        // contentView is set in initViews; the check skips the background when it was never set.
        if (view.contentView != null) {
            view.contentView.setBackgroundColor(screenBg);
        }

        // Share text and icon use the color that contrasts with the final primary color, so they
        // stay readable on the vote card.
        int shareColor = BelsatroUtil.color().getContrastColor(orderingPrimary);
        view.infoCard.setCardBackgroundColor(orderingBg);
        view.voteCard.setCardBackgroundColor(orderingPrimary);
        view.shareButton.setTextColor(shareColor);
        BelsatroUtil.image(view.shareIcon).changeIconTint(shareColor);

        JSONObject customData = data.getCustomData();
        String footerImageKey = customData != null ? customData.optString("share_footer_image_key") : null;
        // When the key is absent, optString yields no text, so the placeholder is shown instead of
        // the footer image.
        if (!StringUtils.isEmpty(footerImageKey)) {
            view.footerImage.setVisibility(View.VISIBLE);
            view.footerPlaceholder.setVisibility(View.GONE);

            ImageRequest request = BelsatroUtil.image().getImageChooserForKey(footerImageKey);
            // A fresh callback on the same screen receives the bitmap and resizes the footer to
            // its ratio.
            request.callback = new ContestLoadCallback(view);
            request.loadInto(view.footerImage);
        } else {
            view.footerImage.setVisibility(View.GONE);
            view.footerPlaceholder.setVisibility(View.VISIBLE);
        }

        BelsatroUtil.text(view.descriptionView).setFont(textFont).setTextColor(orderingText).html(data.getText());
        BelsatroUtil.text(view.titleView).setFont(font).setTextColor(orderingText).html(data.getTitle());
    }

    @Override
    public final void onBitmapLoaded(@NonNull String key, @Nullable Bitmap bitmap) {
        ContestScreen view = this.screen;
        // Same fast failure as in onContestData when no screen was given.
        view.getClass();

        if (bitmap != null) {
            // Width is cast to double before dividing, so a 1000 by 400 bitmap gives 2.5 rather
            // than integer 2; a failed load, with a null bitmap, leaves the footer height
            // unchanged.
            double imageRatio = ((double) bitmap.getWidth() / bitmap.getHeight());
            BelsatroUtil.image(view.footerImage).setupViewHeight(imageRatio);
        }
    }
}
