/*
 * Holds the views of one paid vote package row, looked up once from the inflated layout, together
 * with the adapter that created it. ShopAdapter.bindItem reads shop data, vote totals and contest
 * fields through that adapter reference, and a tap on the content container goes to a ClickHandler
 * built with this holder.
 */
package app.shop.ui;

import androidx.recyclerview.widget.RecyclerView;
import app.campaign.ClickHandler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.belsatro.sdk.R;

public final class ShopPackageHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT = 0;

    public final TextView voteCountText;
    public final TextView ratingText;
    public final View voteButton;
    public final TextView votesText;
    public final View voteButtonBackground;
    public final ImageView thumbnail;
    public final TextView priceText;
    public final TextView titleText;
    public final ShopAdapter adapter;

    public ShopPackageHolder(final ShopAdapter adapter, RatioFrameLayout frameLayout) {
        super(frameLayout);
        this.adapter = adapter;

        View mainContainer = frameLayout.findViewById(R.id.content);
        mainContainer.setOnClickListener(new ClickHandler(this, 18));

        this.voteButton = frameLayout.findViewById(R.id.vote_button);
        this.voteButtonBackground = frameLayout.findViewById(R.id.vote_button_background);
        this.thumbnail = frameLayout.findViewById(R.id.package_thumbnail);
        // Field names and view ids cross over: titleText is the package_price view, priceText
        // package_currency, votesText package_image_label and ratingText package_name, so
        // bindItem's text assignments land on these ids.
        this.titleText = frameLayout.findViewById(R.id.package_price);
        this.priceText = frameLayout.findViewById(R.id.package_currency);
        this.votesText = frameLayout.findViewById(R.id.package_image_label);
        this.voteCountText = frameLayout.findViewById(R.id.item_vote_count);
        this.ratingText = frameLayout.findViewById(R.id.package_name);
    }

}
