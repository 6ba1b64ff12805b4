package state.parcel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CounterBundleTest {

    @Test
    public void countersSurviveAParcel() {
        CounterBundle counters = new CounterBundle();
        counters.versionCode = 3;
        counters.flags = 1;
        counters.extras = new HashMap();
        counters.extras.put("pack", 7);
        Parcel parcel = Parcel.obtain();
        counters.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        CounterBundle read = CounterBundle.CREATOR.createFromParcel(parcel);
        assertEquals(3, read.versionCode);
        assertEquals(1, read.flags);
        assertEquals(counters.extras, read.extras);
    }
}
