/*
 * Binds a vertical list of article cards and ad slots on top of AdvancedAbstractAdapter, which
 * supplies view types and headers. createItemViewHolder inflates an article card for every type
 * except AD, and bindItem fills each holder according to getItemViewType. applyItemStyle sets each
 * card's margins, padding and rounded background from the article's thumbnail style, while every
 * ad slot receives the one shared adData. The public fields adData, itemSpacing and cardElevation
 * are read during both holder creation and binding, so they need to be set before the list is
 * shown.
 */
package feed;


import app.adapter.AdvancedAbstractAdapter;
import app.adapter.HeaderViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.ViewUtilEngine;

import app.ui.ViewInflater;

/**
 * Vertical feed of article cards and ads.
 */
public final class FeedAdapter extends AdvancedAbstractAdapter {

    // view types
    public static final int ARTICLE_HEADLINE  = 0;
    public static final int ARTICLE_THUMBNAIL = 1;
    public static final int ARTICLE_SIMPLE    = 2;
    public static final int AD                = 4;

    /**
     * Handed to createAdView when an ad holder is built and to bindAdData on each bind.
     */
    public AdData adData;

    public int itemSpacing;    // margin between items, in px
    /**
     * Passed to setCardElevation as is, with no dp conversion.
     */
    public int cardElevation;

    @Override
    public void bindHeader(final HeaderViewHolder header, final int position, final View child) {

        super.bindHeader(header, position, child);

        // Gives the header a bottom margin of itemSpacing, applied after the base binding has run.
        BelsatroUtil.view(header.itemView).setMargin(0, 0, 0, itemSpacing);
    }

    @Override
    public void bindItem(final RecyclerView.ViewHolder holder, final int index, final Object o) {

        // The cast runs before the type switch, so ad positions must hold null or a
        // BelsatroArticleData, or it throws.
        final BelsatroArticleData item = (BelsatroArticleData) o;

        int type = getItemViewType(index);

        switch (type) {

            default:                   // Nothing.
                    break;

            case ARTICLE_HEADLINE: {

                // The type comes from the adapter rather than from the holder, so this check skips
                // a holder of another kind.
                if (holder instanceof ArticleViewHolder) {

                    final ArticleViewHolder holderArticle = (ArticleViewHolder) holder;

                    // A null item leaves the card showing whatever it was last bound to.
                    if (item == null) {
                        break;
                    }

                    holderArticle.cardView.setCardElevation(cardElevation);
                    applyItemStyle(holderArticle, item.getThumbnailStyle(), index);
                    holderArticle.articleView.bindArticle(item);
                }
            }
            break;

            case ARTICLE_SIMPLE:
            case ARTICLE_THUMBNAIL: {

                if (holder instanceof ArticleViewHolder) {

                    final ArticleViewHolder holderArticle = (ArticleViewHolder) holder;

                    if (item == null) {
                        break;
                    }

                    applyItemStyle(holderArticle, item.getThumbnailStyle(), index);

                    holderArticle.cardView.setCardElevation(cardElevation);
                    holderArticle.articleView.bindArticle(item);
                }
            }
            break;

            case AD: {

                Logger2.print("BelsatroFeedAdapter", "Binding ad... at position %d", 0, false, index);

                if (holder instanceof AdViewHolder) {
                    final AdViewHolder holderAd = (AdViewHolder) holder;
                    // Uses the current adData, which may differ from the one the holder was
                    // created with.
                    holderAd.adView.bindAdData(adData);
                }
            }
            break;
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(final RecyclerView parent, int type) {

        switch (type) {
            // Unknown types fall through to the article card layout, so only AD produces an ad
            // holder.
            default:
            case ARTICLE_HEADLINE:
            case ARTICLE_SIMPLE:
            case ARTICLE_THUMBNAIL: {

                int layout = R.layout.belsatro_item_article_card;

                final ArticleViewHolder holder = new ArticleViewHolder(ViewInflater.inflate(parent, layout, parent, false));

                return holder;
            }

            case AD: {

                final AdViewHolder holder = new AdViewHolder(ViewInflater.inflate(parent, R.layout.belsatro_item_ad, parent, false));

                // The ad view is set up once here, and each later bind refreshes it through
                // bindAdData.
                holder.adView.createAdView(adData);

               return holder;
            }

        }
    }

    public void applyItemStyle(ArticleViewHolder holder, final BelsatroStyle style, int index) {

        BelsatroRectangle margin = null;
        BelsatroRectangle padding = null;

        if (style != null) {

            margin  = style.getMargin();
            padding = style.getPadding();
        }
        ViewUtilEngine view = BelsatroUtil.view(holder.cardView);
        if (margin != null) {

            // Style margins are in dp and itemSpacing is added on top, for example a top margin
            // converting to 16 px with itemSpacing 12 gives 28 px above item 0 and 16 px above
            // later items, plus 12 px below each.
            view.setMargin(BelsatroUtil.view().dpToPx(margin.getLeft()),
                           BelsatroUtil.view().dpToPx(margin.getTop()) + (index == 0 ? itemSpacing  : 0),
                           BelsatroUtil.view().dpToPx(margin.getRight()),
                           BelsatroUtil.view().dpToPx(margin.getBottom()) + itemSpacing);
        }
        else {
            // With no style margin, itemSpacing 12 puts 12 px above item 0 and 12 px below every
            // card, so neighbouring cards end up 12 px apart.
            view.setMargin(0, (index == 0 ? itemSpacing  : 0), 0, itemSpacing);
        }
        if (padding != null) {

            view.setPadding(BelsatroUtil.view().dpToPx(padding.getLeft()),
                                    BelsatroUtil.view().dpToPx(padding.getTop()),
                                    BelsatroUtil.view().dpToPx(padding.getRight()),
                                    BelsatroUtil.view().dpToPx(padding.getBottom()));
        }
        else {
            // Resets padding to 0 so a recycled card keeps none from the article it showed before.
            view.setPadding(0);
        }
        view.applyRadiusBackground(style);
    }
}
