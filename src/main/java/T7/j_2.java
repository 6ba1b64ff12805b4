package T7;

import java.util.HashMap;
import java.util.Map;

import g1.i_2;

/** Firebase internals (the library's own code left in the first commit): the remote config component: one config per namespace, each with its rollouts subscriptions (i). */
public final class j_2 implements W7.a_2 {
    /** One namespace's remote config. */
    public static final class Config {
        public final i_2 i;

        public Config(i_2 i) {
            this.i = i;
        }
    }

    public final Map<String, Config> configs = new HashMap<>();

    public Config a(String namespace) {
        return configs.get(namespace);
    }
}
