/*
 * Adapter for a shop list that mixes a free-vote item with paid vote packages.
 * createItemViewHolder wraps each inflated layout in a RatioFrameLayout and returns a
 * FreeVoteHolder or ShopPackageHolder by view type. bindItem fills the free-vote item with either
 * a live countdown read from the database or a schedule text, and each package with image, vote
 * count, per-vote price and discount. The shop, contest and participant data, the vote totals and
 * highlightDisabled are public fields the caller sets before binding; selected ids come from the
 * base adapter.
 */
package app.shop.ui;

import app.adapter.AdvancedAbstractAdapter;
import app.campaign.ClickHandler;
import images.ContestImageLoader;
import app.core.AppContext;
import app.image3.ImageRequest;
import app.format.PriceFormatter;
import app.query.ReadVoteQuery;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRenewFreeVote;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Date;
import com.belsatro.sdk.R;

public final class ShopAdapter extends AdvancedAbstractAdapter {

    public BelsatroShopData shopData;
    public BelsatroContestData contestData;
    public BelsatroParticipantData participantData;

    /**
     * Only view type 1 gets a free-vote holder; every other type value falls through to a package
     * holder.
     */
    private static final int TYPE_FREE_VOTE = 1;

    /**
     * freeVotes divided by totalVotes gives the reference price per vote that package discounts
     * are measured against.
     */
    public long totalVotes;
    public long freeVotes;
    public boolean highlightDisabled;

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(RecyclerView recyclerView, int viewType) {
        RatioFrameLayout item = new RatioFrameLayout(recyclerView.getContext());
        if (viewType == TYPE_FREE_VOTE) {
            View freeVoteItem = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.v2_shop_free_vote_item, item, false);
            item.addView(freeVoteItem);
            return new FreeVoteHolder(item);
        }

        View packageItem = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.v2_shop_package_item, item, false);
        item.addView(packageItem);
        return new ShopPackageHolder(this, item);
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position, Object s) {
        // This cast runs before the view type check, so items at every position must be
        // BelsatroShopPackage or null.
        BelsatroShopPackage shopPackage = (BelsatroShopPackage) s;
        int viewType = getItemViewType(position);
        if (viewType == TYPE_FREE_VOTE) {
            FreeVoteHolder freeVoteHolder = (FreeVoteHolder) holder;
                // Without contest or participant data the holder keeps whatever listener and texts
                // it had.
                if (contestData == null || participantData == null) return;
                // Handle click if has time counter

                View.OnClickListener listener = new ClickHandler(this, 17);

                holder.itemView.setOnClickListener(listener);
                // The item starts locked. updateCountdown makes it clickable again once the
                // countdown ends; the schedule branch below at once (the vote service decides).
                holder.itemView.setClickable(false);


                // A positive cooldown selects the live countdown; a missing renew config or a zero
                // cooldown selects the schedule text.
                boolean countdown = contestData.getContestConfig().getRenewFreeVote() != null &&
                        contestData.getContestConfig().getRenewFreeVote().getCooldown() > 0;
                freeVoteHolder.counting = countdown;
                TextView countdownText = freeVoteHolder.countdownText;

                if (countdown) {
                    // fetch from database time when the last free vote is available.
                    String contestKey = contestData.getKey();
                    String participantKey = participantData != null ? participantData.getKey() : null;

                    // The stored end time for this contest and participant; with none, -1 is used,
                    // which updateCountdown clamps to zero so the item unlocks at once.
                    Long data = BelsatroRealmHelper.read(new ReadVoteQuery(contestKey, participantKey)).getData();
                    if (data != null) {
                        freeVoteHolder.endTimeMillis = data;
                    } else {
                        freeVoteHolder.endTimeMillis = -1;
                    }
                    freeVoteHolder.updateCountdown();
                    // The first tick is posted on the countdown view one second after the initial
                    // update above.
                    countdownText.postDelayed(freeVoteHolder.tickRunnable, 1000);

                } else {
                    holder.itemView.setClickable(true);
                    //display text
                    Resources resources = countdownText.getResources();
                    BelsatroRenewFreeVote renewFreeVote = contestData.getContestConfig().getRenewFreeVote();
                    // A missing renew config or time leaves earlier text in place, though the item
                    // has already been made clickable.
                    if (renewFreeVote == null) return;

                    int days = renewFreeVote.getDaysBetween();
                    Date time = renewFreeVote.getTime();

                    if (time == null) return;
                    String formattedTime = BelsatroUtil.time().timeFormatShort(time);

                    // The plural resource is formatted with only the time for a one-day interval
                    // and with the day count and time otherwise.
                    if (days == 1)
                        countdownText.setText(resources.getQuantityString(R.plurals.shop_vote_free_daily, days, formattedTime));
                    else
                        countdownText.setText(resources.getQuantityString(R.plurals.shop_vote_free_daily, days, String.valueOf(days), formattedTime));

                }
        } else {
            ShopPackageHolder ih = (ShopPackageHolder) holder;
            ImageRequest imageRequest = ContestImageLoader.load(shopPackage);
            imageRequest.placeholderResId = R.drawable.belsatro_vector_image_placeholder;
            imageRequest.into(ih.thumbnail);

            // The vote count goes to the image label and the package title to the vote count view.
            String voteCount = String.valueOf(shopPackage.getVoteCount());
            ih.votesText.setText(voteCount);
            ih.voteCountText.setText(shopPackage.getTitle());

            long price = shopPackage.getPrice();

            TextView priceText = ih.priceText;
            TextView titleText = ih.titleText;
            TextView ratingText = ih.ratingText;

            if (price > 0) {
                ShopAdapter as = ih.adapter;
                // Example: freeVotes 50 and totalVotes 100 give a ratio of 0.5; a price of 40 for
                // 100 votes is 0.4 per vote, 0.4 / 0.5 = 0.8, so the discount is 20 and the text
                // is shown only because it is above zero.
                double discountRatio = (double) as.freeVotes / as.totalVotes;
                double p = price;

                int discount = (int) (100 * (1 - p / shopPackage.getVoteCount() / discountRatio));
                String discountText = "";
                if (discount > 0)
                    discountText = AppContext.getString(R.string.shop_discount, discount) + " " + discount + "%";

                priceText.setGravity(Gravity.CENTER);
                titleText.setGravity(Gravity.CENTER);

                // A price of 500 for 10 votes gives 0.5, which is handed to formatPrice.
                double currencyPrice = p / shopPackage.getVoteCount() / 100;

                PriceFormatter pf = new PriceFormatter(as.shopData, shopPackage);
                pf.contestData = as.contestData;
                pf.participantData = as.participantData;
                // Without shop data the three price texts are not touched and keep what an earlier
                // bind left.
                if (as.shopData != null) {
                    String currencyTemplate = as.shopData.getCurrencyTemplate();

                    // The {price} placeholder takes the formatted per-vote price, then a slash and
                    // the votes string are appended, and the whole result passes through
                    // PriceFormatter.format.
                    currencyTemplate = currencyTemplate.replace("{price}", as.shopData.formatPrice(currencyPrice)) + "/" + priceText.getResources().getString(R.string.votes);

                    currencyTemplate = pf.format(currencyTemplate);

                    if (TextUtils.isEmpty(discountText)) priceText.setText(currencyTemplate);
                    else
                        priceText.setText(currencyTemplate + " | " + discountText);

                    // titleText gets price and discount joined by a space, priceText joins them
                    // with a bar unless there is no discount, and ratingText shows the package's
                    // own price string.
                    titleText.setText(currencyTemplate + " " + discountText);
                    ratingText.setText(shopPackage.getPriceString());
                }
            } else {
                // Packages with no positive price clear all three texts so recycled rows don't
                // show old prices.
                priceText.setText("");
                titleText.setText("");
                ratingText.setText("");
            }

            // With highlighting on, a package whose stable id is in selectedIds shows the vote
            // button on white; any other shows no button and a transparent background.
            if (!highlightDisabled) {
                String id = getIdForStableId(ih.getItemId());
                boolean voteAdded = selectedIds.contains(id);
                ih.voteButton.setVisibility(voteAdded ? View.VISIBLE : View.GONE);
                ih.voteButtonBackground.setBackgroundColor(voteAdded ? Color.WHITE : Color.TRANSPARENT);
            }
        }
    }
}
