package N4;

import j4.g_2;
import j4.h_2;

/** Video engine internals (the player library's own code left in the first commit): the ad playback state of a period; f has no ads. */
public final class b_2 implements h_2 {
    public static final String KEY_AD_GROUP_COUNT = Integer.toString(1, 36);
    public static final b_2 f = new b_2(0);
    public static final g_2 B = bundle -> new b_2(bundle.getInt(KEY_AD_GROUP_COUNT, 0));
    public final int adGroupCount;

    public b_2(int adGroupCount) {
        this.adGroupCount = adGroupCount;
    }
}
