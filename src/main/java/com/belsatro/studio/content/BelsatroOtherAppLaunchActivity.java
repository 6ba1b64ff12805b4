package com.belsatro.studio.content;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

/** Shown while another app's link is opened: a loading view until the referrer's link is started (DispatchTask 16). */
public class BelsatroOtherAppLaunchActivity extends Activity {
    public View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView = new ProgressBar(this);
        setContentView(loadingView);
    }
}
