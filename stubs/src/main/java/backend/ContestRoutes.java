// Stand-in for the app's REST backend: contest vote counts, votes and ratings (see BackendServer).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Votes and ratings are kept per voter in the "votes" and "ratings" collections and added to the
 * participant's vote_count_data. Vote error codes: 452 the contest is not running or the participant
 * is not in it, 449 no free vote left where paid votes are allowed, 450 no vote left otherwise.
 */
final class ContestRoutes {

    private final BackendServer backend;

    ContestRoutes(BackendServer backend) {
        this.backend = backend;
        backend.route("GET", "/api/contests/([^/]+)/votes", c -> voteCounts(c.args[0]))
                .route("POST", "/api/contests/([^/]+)/participants/([^/]+)/votes", this::vote)
                .route("POST", "/api/contests/([^/]+)/participants/([^/]+)/ratings", this::rate);
    }

    /** The contest's total and unique voters, and each participant's. */
    private JsonObject voteCounts(String contestKey) {
        backend.find("contests", "key", contestKey);
        JsonObject answer = new JsonObject();
        JsonObject participants = new JsonObject();
        long total = 0;
        Set<String> voters = new HashSet<>();
        for (JsonElement e : backend.list("participants")) {
            JsonObject p = e.getAsJsonObject();
            if (!contestKey.equals(p.get("contest_key").getAsString())) {
                continue;
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("count", CoreRoutes.votes(p));
            counts.addProperty("unique_voter_count", unique(p));
            participants.add(p.get("key").getAsString(), counts);
            total += CoreRoutes.votes(p);
        }
        for (JsonObject v : rows("votes", contestKey, null, null)) {
            voters.add(v.get("user_key").getAsString());
        }
        for (JsonObject v : rows("ratings", contestKey, null, null)) {
            voters.add(v.get("user_key").getAsString());
        }
        answer.addProperty("count", total);
        answer.addProperty("unique_voter_count", voters.size());
        answer.add("participants", participants);
        return answer;
    }

    private static int unique(JsonObject participant) {
        JsonObject data = participant.getAsJsonObject("vote_count_data");
        return data != null && data.has("unique_voter_count") ? data.get("unique_voter_count").getAsInt() : 0;
    }

    /** The rows of a collection for a contest, and a participant and voter when given. */
    private List<JsonObject> rows(String name, String contestKey, String participantKey, String userKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : backend.list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (contestKey.equals(o.get("contest_key").getAsString())
                    && (participantKey == null || participantKey.equals(o.get("participant_key").getAsString()))
                    && (userKey == null || userKey.equals(o.get("user_key").getAsString()))) {
                list.add(o);
            }
        }
        return list;
    }

    /** The running contest and its participant, or 452. */
    private JsonObject[] target(BackendServer.Call c) {
        JsonObject contest = backend.find("contests", "key", c.args[0]);
        JsonObject participant = null;
        for (JsonElement e : backend.list("participants")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("key").getAsString().equals(c.args[1]) && c.args[0].equals(p.get("contest_key").getAsString())) {
                participant = p;
            }
        }
        if (participant == null || !flag(contest, "is_running")) {
            throw new BackendServer.HttpError(452, "CONTEST_NOT_RUNNING");
        }
        return new JsonObject[]{contest, participant};
    }

    /** The voter: the signed-in user, or "anonymous" where the contest allows anonymous voting. */
    private static String voter(BackendServer.Call c, JsonObject contest) {
        if (c.user != null && !flag(c.user, "is_anonymous")) {
            return c.user.get("key").getAsString();
        }
        JsonObject config = contest.getAsJsonObject("contest_config");
        if (config == null || !flag(config, "is_anonymous_voting")) {
            throw new BackendServer.HttpError(401, "UNAUTHORIZED");
        }
        return c.user != null ? c.user.get("key").getAsString() : "anonymous";
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    private static int limit(JsonObject contest, String name) {
        return contest.has(name) ? contest.get(name).getAsInt() : -1;
    }

    /** The free votes that still count against the limits: all, or those inside the renewal window. */
    private static int counted(List<JsonObject> votes, String type, JsonObject contest) {
        JsonObject config = contest.getAsJsonObject("contest_config");
        JsonObject renew = config != null && flag(contest, "is_renew_enabled") ? config.getAsJsonObject("renew_free_vote") : null;
        long window = -1;
        if (renew != null && renew.has("cooldown") && renew.get("cooldown").getAsLong() > 0) {
            window = renew.get("cooldown").getAsLong();
        } else if (renew != null && renew.has("days_between") && renew.get("days_between").getAsInt() > 0) {
            window = renew.get("days_between").getAsLong() * 86_400_000L;
        }
        long now = System.currentTimeMillis();
        int n = 0;
        for (JsonObject v : votes) {
            if (type.equals(v.get("type").getAsString()) && (window < 0 || "paid".equals(type) || now - v.get("time").getAsLong() < window)) {
                n++;
            }
        }
        return n;
    }

    /** Adds (or with a negative free count removes) the voter's votes for a participant. */
    private Object vote(BackendServer.Call c) {
        JsonObject[] t = target(c);
        JsonObject contest = t[0];
        JsonObject participant = t[1];
        String user = voter(c, contest);
        JsonObject form = c.json();
        int free = form.has("free") ? form.get("free").getAsInt() : 0;
        int paid = form.has("paid") ? form.get("paid").getAsInt() : 0;
        List<JsonObject> inContest = rows("votes", c.args[0], null, user);
        List<JsonObject> mine = rows("votes", c.args[0], c.args[1], user);
        int code = 0;
        if (free > 0 && (exceeds(counted(inContest, "free", contest) + free, limit(contest, "max_free_votes_in_contest"))
                || exceeds(counted(mine, "free", contest) + free, limit(contest, "max_free_votes_per_participant")))) {
            code = flag(contest, "is_paid_vote_allowed") ? 449 : 450;
        }
        if (paid > 0 && (!flag(contest, "is_paid_vote_allowed")
                || exceeds(counted(inContest, "paid", contest) + paid, limit(contest, "max_paid_votes_in_contest"))
                || exceeds(counted(mine, "paid", contest) + paid, limit(contest, "max_paid_votes_per_participant")))) {
            code = 450;
        }
        if (code != 0) {
            throw new BackendServer.HttpError(code, code == 449 ? "NO_FREE_VOTES" : "NO_VOTES");
        }
        boolean voted = !mine.isEmpty();
        int change = 0;
        for (int i = 0; i < free + paid; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("contest_key", c.args[0]);
            v.addProperty("participant_key", c.args[1]);
            v.addProperty("user_key", user);
            v.addProperty("type", i < free ? "free" : "paid");
            v.addProperty("time", System.currentTimeMillis());
            backend.list("votes").add(v);
            change++;
        }
        // A negative free count takes back the voter's latest free votes for the participant.
        for (int i = mine.size() - 1; i >= 0 && free < 0; i--) {
            if ("free".equals(mine.get(i).get("type").getAsString())) {
                backend.list("votes").remove(mine.get(i));
                free++;
                change--;
            }
        }
        boolean votes = !rows("votes", c.args[0], c.args[1], user).isEmpty();
        JsonObject data = participant.getAsJsonObject("vote_count_data");
        data.addProperty("total_vote_count", CoreRoutes.votes(participant) + change);
        data.addProperty("unique_voter_count", unique(participant) + (votes == voted ? 0 : votes ? 1 : -1));
        LiveRecords.changed("contests/" + c.args[0]);
        return CoreRoutes.withMyVotes(backend, c, participant);
    }

    private static boolean exceeds(int count, int limit) {
        return limit != -1 && count > limit;
    }

    /** Stores (or replaces) the voter's rating of a participant of a rating contest. */
    private Object rate(BackendServer.Call c) {
        JsonObject[] t = target(c);
        JsonObject contest = t[0];
        JsonObject participant = t[1];
        String user = voter(c, contest);
        JsonObject config = contest.getAsJsonObject("contest_config");
        JsonObject rating = config == null ? null : config.getAsJsonObject("rating");
        JsonObject form = c.json();
        if (rating == null || !form.has("rating")) {
            throw new BackendServer.HttpError(400, "NOT_A_RATING_CONTEST");
        }
        int value = form.get("rating").getAsInt();
        int max = rating.has("max_per_participant") ? rating.get("max_per_participant").getAsInt() : 1;
        if (value < 0 || value > max) {
            throw new BackendServer.HttpError(400, "RATING_OUT_OF_RANGE");
        }
        List<JsonObject> old = rows("ratings", c.args[0], c.args[1], user);
        int change = value;
        for (JsonObject o : old) {
            change -= o.get("rating").getAsInt();
            backend.list("ratings").remove(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("contest_key", c.args[0]);
        r.addProperty("participant_key", c.args[1]);
        r.addProperty("user_key", user);
        r.addProperty("rating", value);
        if (form.has("sub_ratings")) {
            JsonElement sub = form.get("sub_ratings");
            r.add("sub_ratings", sub.isJsonPrimitive() ? JsonParser.parseString(sub.getAsString()) : sub);
        }
        backend.list("ratings").add(r);
        JsonObject data = participant.getAsJsonObject("vote_count_data");
        data.addProperty("total_vote_count", CoreRoutes.votes(participant) + change);
        data.addProperty("unique_voter_count", unique(participant) + (old.isEmpty() ? 1 : 0));
        return r;
    }
}
