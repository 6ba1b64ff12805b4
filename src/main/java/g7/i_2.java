package g7;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Firebase internals (the library's own code left in the first commit): builds the rollouts state (X7.d_2) of activated configs (U7.f_2). */
public final class i_2 {
    public X7.d_2 b(U7.f_2 configs) throws T7.d_2 {
        if (configs == null || configs.configs == null) {
            throw new T7.d_2("No activated configs to build the rollouts state from");
        }
        Map<String, String> values = new HashMap<>();
        for (Iterator<String> keys = configs.configs.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, configs.configs.optString(key));
        }
        return new X7.d_2(values);
    }
}
