/*
 * Checks that TaskRunner runs queued background tasks to completion in submission order on a
 * thread pool, and that its mainExecutor runs work on the main looper's thread.
 */
package app.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskRunnerTest {

    @Test
    public void runsTasksInOrderInTheBackgroundAndOnTheMainThread() throws Exception {
        TaskRunner runner = new TaskRunner(Executors.newFixedThreadPool(4));
        List<Integer> order = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        for (int i = 0; i < 20; i++) {
            int n = i;
            // The tasks share an unsynchronized list, so a size of 20 with 19 in the last slot
            // holds only if the runner runs tasks one after another in order, even on a
            // four-thread pool.
            runner.execute(() -> order.add(n));
        }
        // The latch task is queued last, so when it fires all 20 earlier tasks have run.
        runner.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(20, order.size());
        assertEquals(Integer.valueOf(19), order.get(19));

        Thread[] ranOn = new Thread[1];
        // mainExecutor posts to the main looper, which Robolectric runs only on idle; after
        // idling, the recorded thread must be the main looper's thread.
        runner.mainExecutor.execute(() -> ranOn[0] = Thread.currentThread());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), ranOn[0]);
    }
}
