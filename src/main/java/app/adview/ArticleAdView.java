package app.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

/** An article ad: the article in its container, with a close button. */
public final class ArticleAdView extends BelsatroLifecycleFrameLayout {
    public ViewGroup container;
    public BelsatroArticleView articleView;
    public View closeButton;

    public ArticleAdView(Context context) {
        super(context);
    }

    /** Places the container by gravity; "over" ads cover the content and fill the view. */
    public void applyPlacement(int gravity, boolean over) {
        AdPlacement.apply(container, gravity, over);
    }
}
