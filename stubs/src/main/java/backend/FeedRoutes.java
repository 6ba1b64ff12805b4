// Stand-in for the app's REST backend: articles and feeds (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The paths of articles and feeds; a feed is answered with its first page of articles (settings
 * page_size), and a page names the article key the next page starts at (next_page_key).
 */
final class FeedRoutes {

    private final BackendServer backend;

    FeedRoutes(BackendServer backend) {
        this.backend = backend;
        backend.route("GET", "/x/articles/([^/]+)", c -> backend.find("articles", "key", c.args[0]))
                .route("GET", "/x/feeds/([^/]+)", c -> feed(c.args[0]))
                .route("GET", "/x/feeds/([^/]+)/pages/([^/]+)", c -> page(c.args[0], c.args[1]));
    }

    private JsonObject feed(String key) {
        JsonObject feed = backend.find("feeds", "key", key).deepCopy();
        feed.remove("articles");
        feed.add("page", page(key, null));
        return feed;
    }

    /** The page of a feed that starts at the article key (null: the first page). */
    private JsonObject page(String key, String startKey) {
        JsonObject feed = backend.find("feeds", "key", key);
        JsonArray keys = feed.has("articles") ? feed.getAsJsonArray("articles") : new JsonArray();
        int start = 0;
        if (startKey != null) {
            while (start < keys.size() && !keys.get(start).getAsString().equals(startKey)) {
                start++;
            }
            if (start == keys.size()) {
                throw new BackendServer.HttpError(404, "NOT_FOUND");
            }
        }
        int end = Math.min(keys.size(), start + backend.data.getAsJsonObject("settings").get("page_size").getAsInt());
        JsonArray content = new JsonArray();
        for (JsonElement articleKey : keys.asList().subList(start, end)) {
            content.add(backend.find("articles", "key", articleKey.getAsString()));
        }
        JsonObject page = new JsonObject();
        page.addProperty("key", startKey == null ? key : key + "/" + startKey);
        page.add("content", content);
        if (end < keys.size()) {
            page.addProperty("next_page_key", keys.get(end).getAsString());
        }
        return page;
    }
}
