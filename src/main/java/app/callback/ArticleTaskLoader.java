/*
 * Loads one article's JSON with a GET to a server-X URL that carries no query parameters and no
 * auth token. The parsed tree is kept in articleData for the caller to read. start hands callback
 * to the base request's confirmCallback and then subscribes, so set the callback before calling
 * start.
 */
package app.callback;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.util.HashMap;

import app.core.AppContext;
import app.http.ApiConnection;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;
import app.request.ConfirmCallback;

/**
 * Fetches one article's JSON and keeps it in articleData; callback hears whether the load
 * succeeded.
 */
public final class ArticleTaskLoader extends ApiRequest {

    public final String articleKey;
    public JsonObject articleData;
    public ConfirmCallback callback;

    public ArticleTaskLoader(String articleKey) {
        super("ArticleTaskLoader[" + articleKey + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.articleKey = articleKey;
        useAuthToken = false;
    }

    public void start() {
        // The callback is copied at this moment, so a callback assigned after start is never
        // called.
        confirmCallback = callback;
        subscribe();
    }

    @Override
    public void onSuccess(int statusCode, Object result) {
        // A null result leaves articleData as it was.
        if (result != null) {
            JsonElement json = JsonParser.parseReader((JsonReader) result);
            // A body that parses to an array or a primitive sets articleData to null.
            articleData = json.isJsonObject() ? json.getAsJsonObject() : null;
        }
    }

    @Override
    public void configureRequest(ApiConnection apiConnection) {
        // The map is empty, so the URL gets no query parameters.
        apiConnection.setUrl(BelsatroUtil.api().makeServerXUrl(AppContext.getString(R.string.article_x, articleKey), new HashMap<>()));
        apiConnection.get();
    }
}
