/*
 * Fetches one article as of a given time and saves it to Realm. The request is a cached GET
 * without the auth token. Its URL carries the time as a timestamp parameter. On success, Gson
 * reads the article straight from the response's JsonReader into the realm model, and a
 * synchronous transaction upserts it. Both overrides are final, so subclasses cannot change how
 * the article is requested or stored.
 */
package app.callback;

import app.core.AppContext;
import app.http.ApiConnection;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.stream.JsonReader;

import java.util.Date;
import java.util.HashMap;

/**
 * Fetches one article and stores it.
 */
public class FetchArticleRequest extends ApiRequest {

    public final String articleKey;
    public final Date dateTime;

    public FetchArticleRequest(String articleKey, Date dateTime) {
        super("FetchArticle[" + articleKey + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.articleKey = articleKey;
        // A null date falls back to the time helper's getDateNowLastMinute, so dateTime is never
        // null when configureRequest formats it.
        this.dateTime = dateTime != null ? dateTime : BelsatroUtil.time().getDateNowLastMinute();
        useCache = true;
        useAuthToken = false;
    }

    @Override
    public final void onSuccess(int statusCode, Object result) {
        JsonReader response = (JsonReader) result;
        if (response != null) {
            // Gson parses straight from the stream, with no tree in between. A JSON null yields a
            // null article, and nothing is then written.
            BelsatroArticleData article = BelsatroRealm.getGsonParser().fromJson(response, BelsatroArticleData.class);
            if (article != null) {
                BelsatroRealmHelper.transaction(realm -> {
                    // An article with the same primary key that is already stored is replaced.
                    realm.copyToRealmOrUpdate(article);
                }).runTransactionSync();
            }
        }
    }

    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        HashMap<String, String> params = new HashMap<>();
        // The timestamp goes in the server's time format, so requests for different times get
        // different URLs.
        params.put("timestamp", BelsatroUtil.time().timeServerFormat(dateTime));
        apiConnection.setUrl(BelsatroUtil.api().makeServerXUrl(AppContext.getString(R.string.article_x, articleKey), params));
        apiConnection.get();
    }
}
