package c4;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import snapshot.EventStoreSnapshot;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): the client metrics: a the time window, b the log sources' drop counts (c4.e_2), c the global metrics, d the app's namespace; as a snapshot, the drops by source and reason code. */
public final class a_2 extends EventStoreSnapshot {
    public final g_2 a;
    public final List b;
    public final b_2 c;
    public final String d;

    public a_2(g_2 a, List b, b_2 c, String d) {
        super(dropsBySource(b));
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    private static Map<String, Map<Integer, Long>> dropsBySource(List sources) {
        Map<String, Map<Integer, Long>> drops = new HashMap<>();
        for (Object item : sources) {
            e_2 source = (e_2) item;
            Map<Integer, Long> byReason = drops.computeIfAbsent(source.a, key -> new HashMap<>());
            for (Object entry : source.b) {
                d_2 dropped = (d_2) entry;
                byReason.merge(dropped.b.a, dropped.a, Long::sum);
            }
        }
        return drops;
    }
}
