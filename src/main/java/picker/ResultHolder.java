package picker;

import android.net.Uri;

/** A pending pick: the activity it returns to, and the Uri returned when the result carries none. */
public class ResultHolder {
    public ActivityHolder holder;
    public Uri fallbackUri;
}
