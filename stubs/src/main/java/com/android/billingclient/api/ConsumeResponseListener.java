/* Stand-in for Play Billing (com.android.billingclient), which no registry serves here. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
