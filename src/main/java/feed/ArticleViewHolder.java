/*
 * Finds the card and article child views in an inflated article item, makes the card background
 * transparent and turns on thumbnails for the article view.
 */
package feed;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Color;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

public final class ArticleViewHolder extends RecyclerView.ViewHolder {

    public final CardView             cardView;
    public final BelsatroArticleView  articleView;

    public ArticleViewHolder(View itemView) {
        super(itemView);

        // Both ids must exist in the inflated layout; otherwise findViewById returns null and the
        // next call throws.
        cardView = itemView.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(Color.TRANSPARENT);

        articleView = itemView.findViewById(R.id.article_view);

        articleView.setThumbnails(true);
    }
}
