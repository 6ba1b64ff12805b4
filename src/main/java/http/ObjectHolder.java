package http;

import androidx.work.Data;

/** Holds a value for a kind of use: 15 = a push message's work Data. */
public final class ObjectHolder {
    public final Object value;
    public final int kind;

    public ObjectHolder(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    public String getTitle() {
        return ((Data) value).getString("notification_title");
    }

    public String getMessage() {
        return ((Data) value).getString("notification_message");
    }
}
