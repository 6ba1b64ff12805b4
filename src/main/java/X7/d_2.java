package X7;

import java.util.Map;

/** Firebase internals (the library's own code left in the first commit): a rollouts state handed to the subscribers of a remote config namespace: a the active config values by key. */
public final class d_2 {
    public final Map<String, String> a;

    public d_2(Map<String, String> a) {
        this.a = a;
    }
}
