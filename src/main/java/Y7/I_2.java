package Y7;

import com.google.gson.Gson;

/** Firebase internals (the library's own code left in the first commit): encodes session events as JSON; b is the shared encoder. */
public final class I_2 {
    public static final I_2 b = new I_2();
    private final Gson gson = new Gson();

    public String o(H_2 event) {
        return gson.toJson(event);
    }
}
