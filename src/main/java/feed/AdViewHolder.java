package feed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import com.belsatro.sdk.util.view.ad.BelsatroAdView;

public final class AdViewHolder extends RecyclerView.ViewHolder {

    public final BelsatroAdView adView;

    public AdViewHolder(final View itemView) {
        super(itemView);

        // The inflated root must itself be a BelsatroAdView, otherwise this cast throws.
        adView = (BelsatroAdView) itemView;
    }
}
