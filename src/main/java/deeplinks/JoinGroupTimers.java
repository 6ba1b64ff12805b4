package deeplinks;

import java.util.HashMap;
import java.util.Map;

/** Firebase internals (library code left in the first commit): the pending requests by key, each removed when its task is done. */
public final class JoinGroupTimers {
    public final Map<String, Object> pending = new HashMap<>();
}
