package j4;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** Video engine internals (the player library's own code left in the first commit): the player behind a B_2; Z = skip silence, l = its listeners. */
public final class E_2 extends B_2.Player {
    public boolean Z;
    public final Listeners l = new Listeners();

    /** l(event, payload) hands the event number and its payload to every listener. */
    public static final class Listeners {
        public final List<BiConsumer<Integer, Object>> listeners = new CopyOnWriteArrayList<>();

        public void l(int event, Object payload) {
            for (BiConsumer<Integer, Object> listener : listeners) {
                listener.accept(event, payload);
            }
        }
    }
}
