package U7;

import org.json.JSONObject;

/** Firebase internals (the library's own code left in the first commit): a set of fetched config values and when they were fetched. */
public final class f_2 {
    public final JSONObject configs;
    public final long fetchTimeMillis;

    public f_2(JSONObject configs, long fetchTimeMillis) {
        this.configs = configs;
        this.fetchTimeMillis = fetchTimeMillis;
    }
}
