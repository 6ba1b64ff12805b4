package firebase.sync;

import app.datastore.CachedDataLoader;
import app.datastore.DataCallback;
import app.datastore.DataHelpers;

/** Live updates of one article: a change loads the article from the server again for dataListener. */
public class ArticleFirebaseListener extends FirebaseListener {
    public final String articleKey;
    public DataCallback dataListener;

    public ArticleFirebaseListener(String articleKey) {
        super("articles/" + articleKey);
        this.articleKey = articleKey;
    }

    @Override
    public void onChanged() {
        if (!connected || dataListener == null) {
            return;
        }
        CachedDataLoader helper = DataHelpers.createArticleHelper(articleKey);
        helper.cacheTimeoutMs = 0L;
        helper.dataConsumer = dataListener;
        helper.refreshFromServer(true);
    }
}
