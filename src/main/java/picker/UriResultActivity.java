package picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** An activity that finishes with a picked Uri as its result. */
public class UriResultActivity extends Activity {
    public void returnUri(Uri uri) {
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
    }
}
