package share;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The share intent under construction, as ShareUtilEngine builds it in place (the fields of
 * androidx ShareCompat.IntentBuilder): a SEND intent that names the calling app and activity.
 */
public class ShareIntentBuilder {
    public final Object intent;
    public Object streams;
    public Object emailTo;
    public Object emailCc;
    public Object emailBcc;

    public ShareIntentBuilder(Context context, int unused) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
        intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        for (Context c = context; c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", ((Activity) c).getComponentName());
                break;
            }
        }
        this.intent = intent;
    }

    /** Adds the addresses to those already in the extra. */
    public void combineArrayExtra(String extra, ArrayList<String> add) {
        Intent intent = (Intent) this.intent;
        String[] current = intent.getStringArrayExtra(extra);
        int old = current == null ? 0 : current.length;
        String[] result = new String[old + add.size()];
        add.toArray(result);
        if (current != null) {
            System.arraycopy(current, 0, result, add.size(), old);
        }
        intent.putExtra(extra, result);
    }
}
