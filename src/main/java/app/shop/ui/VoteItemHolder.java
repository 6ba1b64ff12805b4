/*
 * Header holder for vote shops: binds the participant's image, title, description, voted badge and
 * free, paid and total vote counters from the fragment's current fields. Its needs are all true,
 * so the fragment binds it only when contest and participant data are both present. Without a
 * participant, bind clears the image and texts and hides the badge and counters.
 */
package app.shop.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;
import com.belsatro.sdk.util.view.image.BelsatroParallaxImageView;

import app.core.AppContext;
import app.format.PriceFormatter;
import app.image3.ImageLoader;
import app.image3.ImageRequest;
import images.ContestImageLoader;

public final class VoteItemHolder extends ShopItemHolder {
    public final ViewGroup container;
    public final ShopFragment fragment;
    public final BelsatroVoteCountStar freeVotesStar;
    public final TextView descriptionView;
    public final BelsatroParallaxImageView parallaxImage;
    public final BelsatroVoteCountStar paidVotesStar;
    public final TextView titleView;
    public final BelsatroVoteCountStar totalVotesStar;
    public final ImageView votedBadge;

    /**
     * Looks up every child view once; the parallax top offset comes from a dimension resource and
     * the container starts visible.
     */
    public VoteItemHolder(ShopFragment shopFragment, View view) {
        super(view);
        this.fragment = shopFragment;
        this.container = (ViewGroup) view.findViewById(R.id.vote_item_holder_container);
        this.parallaxImage = (BelsatroParallaxImageView) view.findViewById(R.id.shop_preview_image);
        this.votedBadge = (ImageView) view.findViewById(R.id.vote_item_holder_voted_icon);
        this.freeVotesStar = (BelsatroVoteCountStar) view.findViewById(R.id.shop_preview_free_count);
        this.paidVotesStar = (BelsatroVoteCountStar) view.findViewById(R.id.shop_preview_paid_count);
        this.totalVotesStar = (BelsatroVoteCountStar) view.findViewById(R.id.shop_preview_total_votes_count);
        this.titleView = (TextView) view.findViewById(R.id.shop_title);
        this.descriptionView = (TextView) view.findViewById(R.id.shop_descriptions);
        this.parallaxImage.setParallaxTopOffset(view.getContext().getResources().getDimensionPixelSize(R.dimen.vote_shop_parallax_top_offset));
        this.container.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean needsContest() {
        return true;
    }

    @Override
    public final boolean needsParticipant() {
        return true;
    }

    @Override
    public final boolean showsVotes() {
        return true;
    }

    @Override
    public final void bind() {
        ShopFragment shop = this.fragment;
        // The total counter shows the selected package's vote count, or is emptied when none is
        // selected; this runs with or without a participant.
        if(shop.selectedPackage != null) {
            this.totalVotesStar.setText(BelsatroUtil.text().formatNumber(shop.selectedPackage.getVoteCount()));
        }
        else {
            this.totalVotesStar.setText("");
        }
        BelsatroParticipantData belsatroParticipantData = shop.participantData;
        if(belsatroParticipantData != null) {
            BelsatroImageData image = belsatroParticipantData.getImage();
            // The participant image comes first and the shop image is used only when the
            // participant has none; with neither, no load starts and the view keeps its previous
            // image.
            if(image == null) {
                BelsatroShopData belsatroShopData = shop.shopData;
                if(belsatroShopData != null) {
                    image = belsatroShopData.getImage();
                }
            }
            if(image != null) {
                ImageRequest imageRequest = ContestImageLoader.load(image);
                ImageLoader.getInstance().load(imageRequest, this.parallaxImage, true);
            }
            BelsatroShopData belsatroShopData2 = shop.shopData;
            String str = null;
            // Title and description templates come from the shop data and fall back to string
            // resources when missing or when there is no shop data.
            String titleTemplate = belsatroShopData2 != null ? belsatroShopData2.getTitleTemplate() : null;
            BelsatroShopData belsatroShopData3 = shop.shopData;
            if(belsatroShopData3 != null) {
                str = belsatroShopData3.getDescriptionTemplate();
            }
            if(titleTemplate == null) {
                titleTemplate = AppContext.getString(R.string.vote);
            }
            if(str == null) {
                str = AppContext.getString(R.string.vote_votes_shop_title_holder);
            }
            // Requires the participant's vote count data and its my-votes part to be present.
            BelsatroMyVotes myVotes = shop.participantData.getVoteCountData().getMyVotes();
            // Two formatters fill the two templates with the same shop data, selected package,
            // contest and participant.
            PriceFormatter titleFormatter = new PriceFormatter(shop.shopData, shop.selectedPackage);
            titleFormatter.contestData = shop.contestData;
            titleFormatter.participantData = shop.participantData;
            this.titleView.setText(titleFormatter.format(titleTemplate));
            PriceFormatter descriptionFormatter = new PriceFormatter(shop.shopData, shop.selectedPackage);
            descriptionFormatter.contestData = shop.contestData;
            descriptionFormatter.participantData = shop.participantData;
            this.descriptionView.setText(descriptionFormatter.format(str));
            if(myVotes.hasVoted()) {
                this.votedBadge.setVisibility(View.VISIBLE);
            }
            else {
                this.votedBadge.setVisibility(View.GONE);
            }
            // Each counter is shown only for a count above zero, but its text is always set; a
            // free count of 0 hides the star holding "0", while a paid count of 3 shows it with
            // "3".
            int bonusCount = myVotes.getFreeCount();
            if(bonusCount > 0) {
                this.freeVotesStar.setVisibility(View.VISIBLE);
            }
            else {
                this.freeVotesStar.setVisibility(View.GONE);
            }
            this.freeVotesStar.setText(BelsatroUtil.text().formatNumber(bonusCount));
            bonusCount = myVotes.getPaidCount();
            if(bonusCount > 0) {
                this.paidVotesStar.setVisibility(View.VISIBLE);
            }
            else {
                this.paidVotesStar.setVisibility(View.GONE);
            }
            this.paidVotesStar.setText(BelsatroUtil.text().formatNumber(bonusCount));
        }
        else {
            // With no participant everything except the total counter is cleared and the image is
            // emptied.
            this.parallaxImage.setImageBitmap(null);
            Bitmap.Config config = ImageLoader.BITMAP_CONFIG;
            // drops the image request bound to this view
            this.parallaxImage.setTag(R.id.image_loader_request, null);
            this.paidVotesStar.setVisibility(View.GONE);
            this.titleView.setText("");
            this.descriptionView.setText("");
            this.votedBadge.setVisibility(View.GONE);
            this.freeVotesStar.setText("");
            this.paidVotesStar.setText("");
            this.freeVotesStar.setVisibility(View.GONE);
            this.paidVotesStar.setVisibility(View.GONE);
        }
        // The container ends visible in both branches, matching its state after construction.
        this.container.setVisibility(View.VISIBLE);
    }
}
