/*
 * Receives the data loaded for an article and hands it to the article view; the cast means any
 * other data type throws ClassCastException.
 */
package loading;

import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import app.datastore.DataCallback;

/** Binds a loaded article into its view. */
public final class ArticleDataListener implements DataCallback {
    public final BelsatroArticleView view;

    public ArticleDataListener(BelsatroArticleView view) {
        this.view = view;
    }

    @Override
    public void onDataLoaded(Object data) {
        view.bindArticle((BelsatroArticleData) data);
    }
}
