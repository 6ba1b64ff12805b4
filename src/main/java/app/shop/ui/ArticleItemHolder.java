/*
 * Shows the shop's article in the shop screen's header holder slot, binding whatever article the
 * fragment's current shop data holds and needing neither contest nor participant data.
 */
package app.shop.ui;

import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

public final class ArticleItemHolder extends ShopItemHolder {
    public final BelsatroArticleView articleView;
    public final ShopFragment fragment;

    public ArticleItemHolder(ShopFragment shopFragment, View view) {
        super(view);
        this.fragment = shopFragment;
        this.articleView = (BelsatroArticleView) view.findViewById(R.id.vote_shop_item_article_container);
        // Thumbnails are turned on once, at construction, and stay on for every later bind.
        this.articleView.setThumbnails(true);
    }

    /**
     * Both data needs return false, so isHolderValid accepts this holder only while the fragment
     * has neither contest nor participant data.
     */
    @Override
    public final boolean needsContest() {
        return false;
    }

    @Override
    public final boolean needsParticipant() {
        return false;
    }

    @Override
    public final boolean showsVotes() {
        return false;
    }

    @Override
    public final void bind() {
        ShopFragment shop = this.fragment;
        BelsatroShopData belsatroShopData = shop.shopData;
        // Without shop data a null article is passed to bindArticle.
        BelsatroArticleData article = belsatroShopData != null ? belsatroShopData.getArticle() : null;

        this.articleView.bindArticle(article);
    }
}
