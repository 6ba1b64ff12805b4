// Stand-in for the app's REST backend: shops, the user's purchases and the server side of a store
// purchase (verify a subscription or a single item, consume a vote package, restore) (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The store's token can't be checked with the store here: a token counts as verified when it is
 * non-empty and no other purchase holds it. Purchases are kept in "purchases" with the user's key.
 */
final class ShopRoutes {

    private final BackendServer backend;

    ShopRoutes(BackendServer backend) {
        this.backend = backend;
        backend.route("GET", "/api/shops/([^/]+)", c -> backend.find("shops", "key", c.args[0]))
                .route("GET", "/api/purchases", this::myPurchases)
                .route("POST", "/api/packages/([^/]+)/purchases", c -> buy(c, false))
                .route("POST", "/api/packages/([^/]+)/subscriptions", c -> buy(c, true))
                .route("POST", "/api/packages/([^/]+)/votes", this::consumeVote)
                .route("POST", "/api/subscriptions/restore", this::restore);
    }

    /** The shop that holds the package, and the package: [shop, package], or 404. */
    private JsonObject[] packageOf(String packageKey) {
        for (JsonElement s : backend.list("shops")) {
            for (JsonElement p : s.getAsJsonObject().getAsJsonArray("packages")) {
                if (packageKey.equals(p.getAsJsonObject().get("package_key").getAsString())) {
                    return new JsonObject[] {s.getAsJsonObject(), p.getAsJsonObject()};
                }
            }
        }
        throw new BackendServer.HttpError(404, "NOT_FOUND");
    }

    /** A new purchase record of the signed-in user for the package, once per store token. */
    private JsonObject newPurchase(BackendServer.Call c, String packageKey, String type, String... shopTypes) {
        JsonObject user = c.requireUser();
        JsonObject body = c.json();
        String token = body.has("purchase_token") ? body.get("purchase_token").getAsString() : "";
        if (token.isEmpty()) {
            throw new BackendServer.HttpError(400, "MISSING_PURCHASE_TOKEN");
        }
        for (JsonElement e : backend.list("purchases")) {
            if (token.equals(e.getAsJsonObject().get("purchase_token").getAsString())) {
                throw new BackendServer.HttpError(400, "PURCHASE_TOKEN_USED");
            }
        }
        JsonObject[] found = packageOf(packageKey);
        String shopType = found[0].get("shop_type").getAsString();
        if (!List.of(shopTypes).contains(shopType)) {
            throw new BackendServer.HttpError(400, "WRONG_SHOP_TYPE");
        }
        String now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        JsonObject p = new JsonObject();
        p.addProperty("key", "purchase-" + (backend.list("purchases").size() + 1));
        p.addProperty("user_key", user.get("key").getAsString());
        p.addProperty("purchase_token", token);
        p.addProperty("shop_key", found[0].get("key").getAsString());
        p.addProperty("package_key", packageKey);
        p.addProperty("play_id", found[1].get("play_id").getAsString());
        p.addProperty("price", found[1].get("price").getAsLong());
        p.addProperty("currency", found[0].has("currency") ? found[0].get("currency").getAsString() : "EUR");
        p.addProperty("purchase_platform", "google_play");
        p.addProperty("type", type);
        p.addProperty("status", "purchased");
        p.addProperty("created", now);
        p.addProperty("purchased_time", now);
        backend.list("purchases").add(p);
        c.status = 201;
        return p;
    }

    /** POST packages/{key}/purchases or /subscriptions: a single item or a subscription, verified. */
    private Object buy(BackendServer.Call c, boolean subscription) {
        if (!subscription) {
            return newPurchase(c, c.args[0], "single_item_purchase", "consumable", "permanent");
        }
        JsonObject p = newPurchase(c, c.args[0], "subscription", "subscription");
        String period = packageOf(c.args[0])[1].get("period").getAsString();
        JsonObject sub = new JsonObject();
        sub.addProperty("expiration", Instant.now().atOffset(ZoneOffset.UTC).plus(Period.parse(period))
                .toInstant().truncatedTo(ChronoUnit.SECONDS).toString());
        sub.addProperty("has_access", true);
        sub.addProperty("is_auto_renew", true);
        p.add("sub_data", sub);
        return p;
    }

    /** POST packages/{key}/votes: a vote package bought for a participant; its votes are added. */
    private Object consumeVote(BackendServer.Call c) {
        JsonObject body = c.json();
        JsonObject participant = backend.find("participants", "key", body.get("participant_key").getAsString());
        if (!participant.get("contest_key").getAsString().equals(body.get("contest_key").getAsString())) {
            throw new BackendServer.HttpError(400, "WRONG_CONTEST");
        }
        JsonObject p = newPurchase(c, c.args[0], "vote", "vote");
        int count = packageOf(c.args[0])[1].get("vote_count").getAsInt();
        JsonObject votes = participant.getAsJsonObject("vote_count_data");
        votes.addProperty("total_vote_count", votes.get("total_vote_count").getAsInt() + count);
        for (int i = 0; i < count; i++) {
            JsonObject paid = new JsonObject();
            paid.addProperty("contest_key", body.get("contest_key").getAsString());
            paid.addProperty("participant_key", participant.get("key").getAsString());
            paid.addProperty("user_key", p.get("user_key").getAsString());
            paid.addProperty("type", "paid");
            paid.addProperty("time", System.currentTimeMillis());
            backend.list("votes").add(paid);
        }
        JsonObject vote = new JsonObject();
        vote.addProperty("contest_key", body.get("contest_key").getAsString());
        vote.addProperty("participant_key", participant.get("key").getAsString());
        vote.addProperty("count", count);
        p.add("vote", vote);
        return p;
    }

    /** GET purchases?u[&next]: one page of the signed-in user's purchases, newest last. */
    private Object myPurchases(BackendServer.Call c) {
        String user = c.requireUser().get("key").getAsString();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : backend.list("purchases")) {
            if (user.equals(e.getAsJsonObject().get("user_key").getAsString())) {
                mine.add(e.getAsJsonObject());
            }
        }
        int start = 0;
        String next = c.query.get("next");
        if (next != null) {
            while (start < mine.size() && !mine.get(start).get("key").getAsString().equals(next)) {
                start++;
            }
            if (start == mine.size()) {
                throw new BackendServer.HttpError(404, "NOT_FOUND");
            }
        }
        int end = Math.min(mine.size(), start + backend.data.getAsJsonObject("settings").get("page_size").getAsInt());
        JsonObject page = new JsonObject();
        JsonArray items = new JsonArray();
        mine.subList(start, end).forEach(items::add);
        page.add("purchases", items);
        if (end < mine.size()) {
            page.addProperty("next_page_key", mine.get(end).get("key").getAsString());
        }
        return page;
    }

    /** POST subscriptions/restore: the subscription that holds the token moves to the signed-in user. */
    private Object restore(BackendServer.Call c) {
        JsonObject user = c.requireUser();
        JsonObject body = c.json();
        String token = body.has("purchase_token") ? body.get("purchase_token").getAsString() : "";
        for (JsonElement e : backend.list("purchases")) {
            JsonObject p = e.getAsJsonObject();
            if (token.equals(p.get("purchase_token").getAsString()) && "subscription".equals(p.get("type").getAsString())) {
                p.addProperty("user_key", user.get("key").getAsString());
                return p;
            }
        }
        throw new BackendServer.HttpError(404, "NOT_FOUND");
    }
}
