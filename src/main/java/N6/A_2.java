package N6;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Firebase internals (the library's own code left in the first commit): the executor crash reports are sent on. */
public final class A_2 {
    public static final ExecutorService a = Executors.newSingleThreadExecutor();
}
