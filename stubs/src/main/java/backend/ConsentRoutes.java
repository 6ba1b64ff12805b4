// Stand-in for the app's REST backend: the signed-in user's consent answers (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Keeps a user's answer per consent key (a later answer replaces the earlier) and answers the user's answers. */
final class ConsentRoutes {

    private final BackendServer backend;

    ConsentRoutes(BackendServer backend) {
        this.backend = backend;
        backend.route("POST", "/api/my/consents", this::save);
    }

    private Object save(BackendServer.Call c) {
        JsonObject user = c.requireUser();
        String userKey = user.get("key").getAsString();
        JsonArray stored = backend.list("user_consents");
        for (JsonElement element : c.json().getAsJsonArray("consents")) {
            JsonObject answer = element.getAsJsonObject().deepCopy();
            if (!answer.has("consent_key")) {
                throw new BackendServer.HttpError(400, "MISSING_CONSENT_KEY");
            }
            for (int i = stored.size() - 1; i >= 0; i--) {
                JsonObject old = stored.get(i).getAsJsonObject();
                if (userKey.equals(old.get("user_key").getAsString()) && old.get("consent_key").equals(answer.get("consent_key"))) {
                    stored.remove(i);
                }
            }
            answer.addProperty("user_key", userKey);
            stored.add(answer);
        }
        JsonArray mine = new JsonArray();
        for (JsonElement element : stored) {
            if (userKey.equals(element.getAsJsonObject().get("user_key").getAsString())) {
                mine.add(element);
            }
        }
        JsonObject result = new JsonObject();
        result.add("consents", mine);
        return result;
    }
}
