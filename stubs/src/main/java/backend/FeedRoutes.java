// Stand-in for the app's REST backend: articles and feeds (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The paths of articles and feeds; a feed is answered with its articles as its first page. */
final class FeedRoutes {

    private final BackendServer backend;

    FeedRoutes(BackendServer backend) {
        this.backend = backend;
        backend.route("GET", "/x/articles/([^/]+)", c -> backend.find("articles", "key", c.args[0]))
                .route("GET", "/x/feeds/([^/]+)", c -> feed(c.args[0]));
    }

    private JsonObject feed(String key) {
        JsonObject feed = backend.find("feeds", "key", key).deepCopy();
        JsonArray content = new JsonArray();
        if (feed.has("articles")) {
            for (JsonElement articleKey : feed.remove("articles").getAsJsonArray()) {
                content.add(backend.find("articles", "key", articleKey.getAsString()));
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("key", key);
        page.add("content", content);
        feed.add("page", page);
        return feed;
    }
}
