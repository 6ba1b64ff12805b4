/*
 * Stand-in for Play Billing's ProxyBillingActivity (com.android.billingclient), which no registry
 * serves here. The stand-in BillingClient shows no store screen, so this activity only closes.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
