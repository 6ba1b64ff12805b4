package S7;

import android.content.Context;
import android.view.GestureDetector;

/** A gesture detector holder (http.ObjectHolder's value for views): b detects, r sets the double-tap listener. */
public final class c_2 {
    public final GestureDetector b;

    public c_2(Context context, GestureDetector.OnGestureListener listener) {
        this.b = new GestureDetector(context, listener);
    }

    public void r(GestureDetector.OnDoubleTapListener listener) {
        b.setOnDoubleTapListener(listener);
    }
}
