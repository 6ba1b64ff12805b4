package ui;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for FirebaseUI auth's helper base activity (FirebaseUI is not served): finishes with a result. */
public class BaseActivity extends Activity {
    public void finishWith(Intent data, int resultCode) {
        setResult(resultCode, data);
        finish();
    }
}
