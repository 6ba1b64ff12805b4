/*
 * Shows the article whose key arrives in the data bundle. initViews binds the article view from
 * the fragment's layout. showContent enters the loading phase and asks a cached loader for the
 * article. The loader's consumer binds any article it gets, dispatches the result through
 * DispatchingResultCallback with kind 4, and moves to the content phase.
 */
package app.article;

import android.os.Bundle;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import app.callbacks.ContentFragment;
import app.callbacks.DispatchingResultCallback;
import app.datastore.CachedDataLoader;
import app.datastore.DataCallback;
import app.datastore.DataHelpers;

/** The "article" content: the article of intent_article_key. */
public class ArticleFragment extends ContentFragment {
    public static final int DEFAULT_ID = 0;

    public BelsatroArticleView articleView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_content;
    }

    @Override
    public void initViews(Bundle data, View initialView) {
        articleView = initialView.findViewById(R.id.article_view);
        // The whole article: its content fields in a list, not its thumbnail card.
        articleView.setThumbnails(false);
    }

    @Override
    public void showContent(BelsatroScreenActivity activity, Bundle data) {
        // The loading phase starts before the request, so it shows while the data is fetched.
        startLoadingPhase2();
        CachedDataLoader loader = DataHelpers.createArticleHelper(data.getString("intent_article_key"));
        loader.dataConsumer = (DataCallback<BelsatroArticleData>) article -> {
            // The answer can arrive after the fragment has left its activity. Returning keeps
            // views and callbacks untouched then.
            if (!isAdded()) {
                return;
            }
            // With a null article nothing is bound, but the null still goes out and the content
            // phase still starts, so the screen does not stay in loading.
            if (article != null) {
                articleView.bindArticle(article);
            }
            new DispatchingResultCallback(this, 4).onResult(article);
            startContentPhase2();
        };
        // The consumer is attached before the refresh starts, so the answer to this call reaches
        // it.
        loader.refreshFromServer(true);
    }
}
