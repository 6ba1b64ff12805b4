package work.constraints;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.work.Constraints;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkConstraintsTrackerTest {

    @Test
    public void listenerHearsWhenTheConstraintsOfAWorkAreMet() {
        Trackers trackers = new Trackers(RuntimeEnvironment.getApplication(), new WorkManagerTaskExecutor(Runnable::run));
        WorkSpec spec = new WorkSpec("id", "Worker");
        spec.constraints = new Constraints.Builder().setRequiresCharging(true).build();
        List<Boolean> heard = new ArrayList<>();
        Job job = WorkConstraintsTrackerKt.trackConstraints(new WorkConstraintsTracker(trackers), spec,
                Dispatchers.getUnconfined(), (workSpec, met) -> heard.add(met));

        trackers.getBatteryChargingTracker().setState(true);
        shadowOf(Looper.getMainLooper()).idle();
        trackers.getBatteryChargingTracker().setState(false);
        shadowOf(Looper.getMainLooper()).idle();
        job.cancel((CancellationException) null);
        trackers.getBatteryChargingTracker().setState(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, true, false), heard);
    }
}
