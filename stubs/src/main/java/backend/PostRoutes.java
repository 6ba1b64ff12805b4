// Stand-in for the app's REST backend: SUP posts, surveys and their answers (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

/** The SUP posts of a SUP (newest first) and a signed-in user's new post, also listed in the SUP's feed; the public survey, and the signed-in user's answers to it. */
final class PostRoutes {

    private final BackendServer backend;

    PostRoutes(BackendServer backend) {
        this.backend = backend;
        backend.route("GET", "/x/surveys/([^/]+)", c -> backend.find("surveys", "key", c.args[0]))
                .route("POST", "/api/surveys/([^/]+)/answers", this::answer)
                .route("GET", "/x/sups/([^/]+)/posts", this::posts)
                .route("POST", "/api/sups/([^/]+)/posts", this::post);
    }

    private Object posts(BackendServer.Call c) {
        backend.find("sups", "key", c.args[0]);
        JsonArray list = new JsonArray();
        JsonArray all = backend.list("sup_posts");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (c.args[0].equals(all.get(i).getAsJsonObject().get("sup_key").getAsString())) {
                list.add(all.get(i));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("posts", list);
        return answer;
    }

    /**
     * A post needs its article or a body text; it is stored with its author and time. Its article
     * (under the post's key) goes first in the SUP's feed, whose list is newest first.
     */
    private Object post(BackendServer.Call c) {
        JsonObject user = c.requireUser();
        JsonObject sup = backend.find("sups", "key", c.args[0]);
        JsonObject form = c.json();
        boolean hasBody = form.has("body") && !form.get("body").isJsonNull() && !form.get("body").getAsString().trim().isEmpty();
        if (!form.has("article") && !hasBody) {
            throw new BackendServer.HttpError(400, "MISSING_FIELDS");
        }
        JsonObject post = form.deepCopy();
        post.addProperty("key", c.args[0] + "-" + (backend.list("sup_posts").size() + 1));
        post.addProperty("sup_key", c.args[0]);
        post.add("user_key", user.get("key"));
        post.addProperty("created", Instant.now().toString());
        backend.list("sup_posts").add(post);
        if (form.has("article") && sup.has("feed_key")) {
            JsonObject article = form.getAsJsonObject("article").deepCopy();
            article.add("key", post.get("key"));
            backend.list("articles").add(article);
            JsonObject feed = backend.find("feeds", "key", sup.get("feed_key").getAsString());
            if (!feed.has("articles")) {
                feed.add("articles", new JsonArray());
            }
            feed.getAsJsonArray("articles").asList().add(0, post.get("key"));
            LiveRecords.changed("feeds/" + sup.get("feed_key").getAsString());
        }
        c.status = 201;
        return post;
    }

    /** Keeps the answers when every required question has one and each choice is one of its values. */
    private Object answer(BackendServer.Call c) {
        JsonObject user = c.requireUser();
        JsonObject survey = backend.find("surveys", "key", c.args[0]);
        JsonObject answers = c.json().getAsJsonObject("answers");
        if (answers == null) {
            throw new BackendServer.HttpError(400, "MISSING_FIELDS");
        }
        for (JsonElement e : survey.getAsJsonArray("questions")) {
            JsonObject question = e.getAsJsonObject();
            JsonElement answer = answers.get(question.get("key").getAsString());
            if (answer == null) {
                if (question.has("required") && question.get("required").getAsBoolean()) {
                    throw new BackendServer.HttpError(400, "ANSWER_REQUIRED");
                }
                continue;
            }
            if ("choice".equals(question.get("type").getAsString())) {
                boolean known = false;
                for (JsonElement v : question.getAsJsonArray("values")) {
                    known |= v.getAsJsonObject().get("value").getAsString().equals(answer.getAsString());
                }
                if (!known) {
                    throw new BackendServer.HttpError(400, "UNKNOWN_CHOICE");
                }
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("survey_key", c.args[0]);
        entry.add("user_key", user.get("key"));
        entry.add("answers", answers);
        entry.addProperty("created", Instant.now().toString());
        backend.list("survey_answers").add(entry);
        c.status = 201;
        return entry;
    }
}
