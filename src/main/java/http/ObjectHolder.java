package http;

import android.content.Context;
import android.view.GestureDetector;

import androidx.work.Data;

/** Holds a value for a kind of use: 15 = a push message's work Data. */
public final class ObjectHolder {
    public final Object value;
    public final int kind;

    public ObjectHolder(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    /** A view's gesture detector (value: S7.c_2) that reports to the listener. */
    public ObjectHolder(Context context, GestureDetector.OnGestureListener listener) {
        this(new S7.c_2(context, listener), 0);
    }

    public String getTitle() {
        return ((Data) value).getString("notification_title");
    }

    public String getMessage() {
        return ((Data) value).getString("notification_message");
    }
}
