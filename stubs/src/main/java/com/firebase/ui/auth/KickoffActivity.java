package com.firebase.ui.auth;

import ui.BaseActivity;

/** Stand-in for FirebaseUI auth's sign-in start activity (FirebaseUI is not served). */
public class KickoffActivity extends BaseActivity {
    public static final int V = 0;
}
