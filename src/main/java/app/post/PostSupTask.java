/*
 * Sends a new post to a SUP as a POST with a JSON body and the auth token. configureRequest builds
 * the URL from the sup_posts_x string resource and the user key, and the body from the article,
 * body text, extra text and, when present, the extra data serialized by Gson. start copies
 * callback into confirmCallback and subscribes, so callback has to be set before start is called.
 */
package app.post;

import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.studio.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import app.api.MediaTypes;
import app.core.AppContext;
import app.core.UserSession;
import app.http.ApiConnection;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;
import app.request.ConfirmCallback;
import okhttp3.RequestBody;

/**
 * Posts a user's SUP post as the signed-in user: the article JSON built in the editor, the body
 * text and the draft's extra data and text. callback hears whether the server took it.
 */
public final class PostSupTask extends ApiRequest {

    public final String supKey;
    public final JsonObject article;
    public final Object extraData;
    public final String body;
    public final String extraText;
    public ConfirmCallback callback;

    public PostSupTask(String supKey, JsonObject article, Object extraData, String body, String extraText) {
        // The first argument labels the request, e.g. supKey "abc" gives "PostSup[abc]".
        super("PostSup[" + supKey + "]", new JsonReaderParser(), new RawResponseParser(0));
        this.supKey = supKey;
        this.article = article;
        this.extraData = extraData;
        this.body = body;
        this.extraText = extraText;
        useAuthToken = true;
    }

    public void start() {
        // callback is read only here, so a callback assigned after start is not used.
        confirmCallback = callback;
        subscribe();
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        HashMap<String, String> params = new HashMap<>();
        params.put("u", UserSession.getUserKey());
        JsonObject post = new JsonObject();
        post.add("article", article);
        post.addProperty("body", body);
        post.addProperty("extra_text", extraText);
        // When extraData is null the extra_data key is left out of the body entirely.
        if (extraData != null) {
            post.add("extra_data", new Gson().toJsonTree(extraData));
        }
        // supKey fills the path of the URL and the user key goes in as the u query parameter.
        connection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.sup_posts_x, supKey), params));
        connection.setMethod("POST", RequestBody.create(post.toString(), MediaTypes.JSON));
    }
}
