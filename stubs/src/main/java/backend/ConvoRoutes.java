// Stand-in for the app's REST backend: chat convos, their channels and messages (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A convo holds its channels, a channel its messages (seed "convos"). Sent messages and new
 * channels are kept; a deleted channel is gone with its messages.
 */
final class ConvoRoutes {

    private final BackendServer backend;
    private int next = 1;

    ConvoRoutes(BackendServer backend) {
        this.backend = backend;
        backend.route("GET", "/x/convos/([^/]+)", c -> convo(c.args[0], true))
                .route("GET", "/api/convos/([^/]+)/channels", c -> convo(c.args[0], false))
                .route("POST", "/api/convos/([^/]+)/channels", this::newChannel)
                .route("GET", "/api/channels/([^/]+)/messages", c -> messages(c.args[0]))
                .route("POST", "/api/channels/([^/]+)/messages", c -> send(channel(c.args[0]), c))
                .route("DELETE", "/api/channels/([^/]+)", this::deleteChannel);
    }

    /** The convo with its channels newest first; the convo data (withMessages) carries each channel's messages in order. */
    private JsonObject convo(String key, boolean withMessages) {
        JsonObject convo = backend.find("convos", "key", key).deepCopy();
        List<JsonObject> channels = new ArrayList<>();
        for (JsonElement e : convo.remove("channels").getAsJsonArray()) {
            JsonObject channel = e.getAsJsonObject();
            if (withMessages) {
                channel.add("messages", messages(channel.get("key").getAsString()).get("messages"));
            } else {
                channel.remove("messages");
            }
            channels.add(channel);
        }
        channels.sort(Comparator.comparing((JsonObject ch) -> ch.get("updated").getAsString()).reversed());
        JsonArray list = new JsonArray();
        channels.forEach(list::add);
        convo.add("channels", list);
        return convo;
    }

    private JsonObject channel(String key) {
        for (JsonElement convo : backend.list("convos")) {
            for (JsonElement channel : convo.getAsJsonObject().getAsJsonArray("channels")) {
                if (key.equals(channel.getAsJsonObject().get("key").getAsString())) {
                    return channel.getAsJsonObject();
                }
            }
        }
        throw new BackendServer.HttpError(404, "NOT_FOUND");
    }

    private JsonObject messages(String channelKey) {
        List<JsonObject> messages = new ArrayList<>();
        channel(channelKey).getAsJsonArray("messages").forEach(m -> messages.add(m.getAsJsonObject()));
        messages.sort(Comparator.comparing((JsonObject m) -> m.get("created").getAsString()));
        JsonArray list = new JsonArray();
        messages.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("channel_key", channelKey);
        answer.add("messages", list);
        return answer;
    }

    /** Keeps the form's "message" in the channel and answers it. */
    private JsonObject send(JsonObject channel, BackendServer.Call c) {
        String text = c.json().has("message") ? c.json().get("message").getAsString() : "";
        if (text.isEmpty()) {
            throw new BackendServer.HttpError(400, "EMPTY_MESSAGE");
        }
        String now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        JsonObject message = new JsonObject();
        message.addProperty("key", "m-" + System.currentTimeMillis() + "-" + next++);
        message.addProperty("channel_key", channel.get("key").getAsString());
        message.addProperty("actor_type", "user");
        message.addProperty("message", text);
        message.addProperty("created", now);
        if (c.user != null) {
            message.add("user_key", c.user.get("key"));
        }
        channel.getAsJsonArray("messages").add(message);
        channel.addProperty("updated", now);
        return message;
    }

    /** A new channel titled by its first message; answers the channel. */
    private JsonObject newChannel(BackendServer.Call c) {
        JsonObject convo = backend.find("convos", "key", c.args[0]);
        JsonObject channel = new JsonObject();
        channel.addProperty("key", "ch-" + System.currentTimeMillis() + "-" + next++);
        channel.addProperty("convo_key", c.args[0]);
        String text = c.json().has("message") ? c.json().get("message").getAsString() : "";
        channel.addProperty("title", text.length() > 40 ? text.substring(0, 40) : text);
        channel.add("messages", new JsonArray());
        channel.addProperty("updated", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        if (!text.isEmpty()) {
            send(channel, c);
        }
        convo.getAsJsonArray("channels").add(channel);
        JsonObject answer = channel.deepCopy();
        answer.remove("messages");
        return answer;
    }

    private Object deleteChannel(BackendServer.Call c) {
        JsonObject channel = channel(c.args[0]);
        for (JsonElement convo : backend.list("convos")) {
            convo.getAsJsonObject().getAsJsonArray("channels").remove(channel);
        }
        return null;
    }
}
