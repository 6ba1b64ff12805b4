// Stand-in for the app's REST backend: the app record, screens, contests, participants and
// participations (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The paths of the app record, screens, contests and participants. */
final class CoreRoutes {

    private final BackendServer backend;

    CoreRoutes(BackendServer backend) {
        this.backend = backend;
        backend.route("GET", "/x/apps/([^/]+)", c -> backend.find("apps", "key", c.args[0]))
                .route("GET", "/x/screens/([^/]+)", c -> backend.find("screens", "key", c.args[0]))
                .route("GET", "/x/contests/([^/]+)", c -> contest(c.args[0]))
                .route("GET", "/x/contests/([^/]+)/participants", this::participants)
                .route("GET", "/x/participants/([^/]+)", c -> withMyVotes(backend, c, backend.find("participants", "key", c.args[0])))
                .route("POST", "/api/participants/([^/]+)", this::updateParticipant)
                .route("GET", "/api/users/([^/]+)", this::currentUser)
                .route("POST", "/api/participations", this::participate)
                .route("DELETE", "/api/participations/([^/]+)", this::removeParticipation);
    }

    /** The contest with its vote total summed over its participants. */
    private JsonObject contest(String key) {
        JsonObject contest = backend.find("contests", "key", key).deepCopy();
        int total = 0;
        int count = 0;
        for (JsonObject p : participantsOf(key)) {
            total += votes(p);
            count++;
        }
        JsonObject votes = new JsonObject();
        votes.addProperty("key", key);
        votes.addProperty("contest_key", key);
        votes.addProperty("total_vote_count", total);
        votes.add("my_votes", new JsonObject());
        contest.add("vote_count_data", votes);
        contest.addProperty("participant_count", count);
        contest.addProperty("internal_update_time", Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        ImageRoutes.videoUrl(backend, contest.getAsJsonObject("video"));
        return contest;
    }

    /** A copy of the participant whose vote_count_data holds the caller's own votes (my_votes), as each user sees it. */
    static JsonObject withMyVotes(BackendServer backend, BackendServer.Call c, JsonObject participant) {
        JsonObject copy = participant.deepCopy();
        String user = c.user != null ? c.user.get("key").getAsString() : "anonymous";
        int free = 0;
        int paid = 0;
        for (JsonElement e : backend.list("votes")) {
            JsonObject v = e.getAsJsonObject();
            if (copy.get("key").getAsString().equals(v.get("participant_key").getAsString()) && user.equals(v.get("user_key").getAsString())) {
                if ("free".equals(v.get("type").getAsString())) {
                    free++;
                } else {
                    paid++;
                }
            }
        }
        JsonObject mine = new JsonObject();
        mine.addProperty("free_count", free);
        mine.addProperty("paid_count", paid);
        mine.addProperty("total_count", free + paid);
        mine.addProperty("has_voted", free + paid > 0);
        if (!copy.has("vote_count_data")) {
            copy.add("vote_count_data", new JsonObject());
        }
        copy.getAsJsonObject("vote_count_data").add("my_votes", mine);
        return copy;
    }

    static int votes(JsonObject participant) {
        JsonObject data = participant.getAsJsonObject("vote_count_data");
        return data != null && data.has("total_vote_count") ? data.get("total_vote_count").getAsInt() : 0;
    }

    private List<JsonObject> participantsOf(String contestKey) {
        backend.find("contests", "key", contestKey);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : backend.list("participants")) {
            if (contestKey.equals(e.getAsJsonObject().get("contest_key").getAsString())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** One page of a contest's participants in the asked order; next_page_key is the next page's first key. */
    private Object participants(BackendServer.Call c) {
        List<JsonObject> list = participantsOf(c.args[0]);
        String order = c.query.getOrDefault("order", "participated");
        Comparator<JsonObject> cmp;
        if ("vote_count".equals(order)) {
            cmp = Comparator.comparingInt(CoreRoutes::votes).reversed();
        } else if ("running_number".equals(order)) {
            cmp = Comparator.comparingInt(p -> p.get("running_number").getAsInt());
        } else {
            cmp = Comparator.comparing((JsonObject p) -> p.get("participated").getAsString()).reversed();
        }
        list.sort(cmp.thenComparing(p -> p.get("key").getAsString()));
        int start = 0;
        String next = c.query.get("next");
        if (next != null) {
            while (start < list.size() && !list.get(start).get("key").getAsString().equals(next)) {
                start++;
            }
            if (start == list.size()) {
                throw new BackendServer.HttpError(404, "NOT_FOUND");
            }
        }
        int size = backend.data.getAsJsonObject("settings").get("page_size").getAsInt();
        int end = Math.min(list.size(), start + size);
        JsonObject page = new JsonObject();
        if (end < list.size()) {
            page.addProperty("next_page_key", list.get(end).get("key").getAsString());
        }
        JsonArray items = new JsonArray();
        list.subList(start, end).forEach(p -> items.add(withMyVotes(backend, c, p)));
        page.add("participants", items);
        return page;
    }

    /** A signed-in user's participation in a contest with an image; stored as a new participant. */
    private Object participate(BackendServer.Call c) {
        JsonObject user = c.requireUser();
        JsonObject form = c.json();
        if (!form.has("contest_id") || !form.has("image_id")) {
            throw new BackendServer.HttpError(400, "MISSING_FIELDS");
        }
        String contestKey = form.get("contest_id").getAsString();
        List<JsonObject> existing = participantsOf(contestKey);
        for (JsonObject p : existing) {
            if (user.get("key").getAsString().equals(p.has("user_key") ? p.get("user_key").getAsString() : null)) {
                throw new BackendServer.HttpError(409, "ALREADY_PARTICIPATING");
            }
        }
        backend.find("images", "image_id", form.get("image_id").getAsString());
        JsonObject p = new JsonObject();
        p.addProperty("key", contestKey + "-" + user.get("key").getAsString());
        p.addProperty("contest_key", contestKey);
        p.addProperty("user_key", user.get("key").getAsString());
        p.addProperty("title", user.has("name") ? user.get("name").getAsString() : user.get("key").getAsString());
        p.addProperty("image_key", form.get("image_id").getAsString());
        JsonObject votes = new JsonObject();
        votes.addProperty("key", p.get("key").getAsString());
        votes.addProperty("contest_key", contestKey);
        votes.addProperty("total_vote_count", 0);
        votes.add("my_votes", new JsonObject());
        p.add("vote_count_data", votes);
        int number = 0;
        for (JsonObject o : existing) {
            number = Math.max(number, o.get("running_number").getAsInt());
        }
        p.addProperty("running_number", number + 1);
        p.addProperty("number_string", String.valueOf(number + 1));
        p.addProperty("participated", Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        backend.list("participants").add(p);
        c.status = 201;
        return p;
    }

    /** The signed-in user's own profile (no tokens). */
    private Object currentUser(BackendServer.Call c) {
        JsonObject user = c.requireUser();
        if (!user.get("key").getAsString().equals(c.args[0])) {
            throw new BackendServer.HttpError(403, "FORBIDDEN");
        }
        JsonObject profile = user.deepCopy();
        profile.remove("access_token");
        profile.remove("refresh_token");
        return profile;
    }

    /** The signed-in owner's new title and story of a participant. */
    private Object updateParticipant(BackendServer.Call c) {
        JsonObject p = ownParticipant(c);
        JsonObject form = c.json();
        for (String field : new String[]{"title", "story"}) {
            if (form.has(field)) {
                p.addProperty(field, form.get(field).getAsString());
            }
        }
        return p;
    }

    /** The participant; the signed-in caller must own it. */
    private JsonObject ownParticipant(BackendServer.Call c) {
        JsonObject user = c.requireUser();
        JsonObject p = backend.find("participants", "key", c.args[0]);
        if (!p.has("user_key") || !p.get("user_key").getAsString().equals(user.get("key").getAsString())) {
            throw new BackendServer.HttpError(403, "FORBIDDEN");
        }
        return p;
    }

    /** Removes the signed-in user's own participation. */
    private Object removeParticipation(BackendServer.Call c) {
        JsonObject p = ownParticipant(c);
        backend.list("participants").remove(p);
        c.status = 204;
        return null;
    }
}
