// Stand-in for the app's REST backend: conventions and their time slots (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** A convention (days, venues, search helps) and its time slots, a page at a time ("next" = the key the next page starts at). */
final class ConventionRoutes {

    private final BackendServer backend;

    ConventionRoutes(BackendServer backend) {
        this.backend = backend;
        backend.route("GET", "/x/conventions/([^/]+)", c -> backend.find("conventions", "key", c.args[0]))
                .route("GET", "/x/conventions/([^/]+)/timeslots", this::timeslots);
    }

    private JsonObject timeslots(BackendServer.Call c) {
        backend.find("conventions", "key", c.args[0]);
        List<JsonObject> slots = new ArrayList<>();
        for (JsonElement e : backend.list("timeslots")) {
            if (e.getAsJsonObject().get("convention_key").getAsString().equals(c.args[0])) {
                slots.add(e.getAsJsonObject());
            }
        }
        int start = 0;
        String next = c.query.get("next");
        if (next != null && !next.isEmpty()) {
            while (start < slots.size() && !slots.get(start).get("key").getAsString().equals(next)) {
                start++;
            }
            if (start == slots.size()) {
                throw new BackendServer.HttpError(404, "NOT_FOUND");
            }
        }
        int end = Math.min(slots.size(), start + backend.data.getAsJsonObject("settings").get("page_size").getAsInt());
        JsonObject page = new JsonObject();
        JsonArray items = new JsonArray();
        slots.subList(start, end).forEach(items::add);
        page.add("timeslots", items);
        if (end < slots.size()) {
            page.addProperty("next", slots.get(end).get("key").getAsString());
        }
        return page;
    }
}
