package work.json;

import org.json.JSONObject;

/** A constraint as a JSON object describes it. */
public final class JsonConstraint {
    public final JSONObject json;

    public JsonConstraint(JSONObject json) {
        this.json = json;
    }
}
