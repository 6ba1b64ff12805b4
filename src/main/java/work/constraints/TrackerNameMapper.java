/*
 * Maps a constraint controller to the simple name of its class, for joining controllers into a log
 * string.
 */
package work.constraints;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import work.controllers.ConstraintController;

public final class TrackerNameMapper extends Lambda implements Function1 {
    /**
     * Shared stateless instance; arity 1 matches Function1.
     */
    public static final TrackerNameMapper INSTANCE = new TrackerNameMapper(1);

    @Override
    public final Object invoke(Object obj) {
        ConstraintController controller = (ConstraintController) obj;
        return controller.getClass().getSimpleName();
    }

    public TrackerNameMapper(int i) {
        super(i);
    }
}
