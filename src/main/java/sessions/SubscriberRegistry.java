package sessions;

import java.util.EnumMap;
import java.util.Map;

/** Firebase Sessions internals (the library's own code left in the first commit): the session subscribers by topic. */
public final class SubscriberRegistry {
    public static final SubscriberRegistry INSTANCE = new SubscriberRegistry();
    private static final Map<SessionTopic, Dependency> DEPENDENCIES = new EnumMap<>(SessionTopic.class);

    public static synchronized Dependency dependencyFor(SessionTopic topic) {
        Dependency dependency = DEPENDENCIES.get(topic);
        if (dependency == null) {
            dependency = new Dependency();
            DEPENDENCIES.put(topic, dependency);
        }
        return dependency;
    }
}
