/* Part of the TouchImageView stand-in (see com.ortiz.touchview.TouchImageView): the scroller a fling runs on (a). */
package U7;

import android.content.Context;
import android.widget.OverScroller;

public final class q_2 {
    public final OverScroller a;

    public q_2(Context context) {
        this.a = new OverScroller(context);
    }
}
