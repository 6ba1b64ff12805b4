/*
 * Carries one purchase and its stored data through the manager's purchase flow, acting as
 * whichever listener a step needs. runTransaction writes the store purchase's order ID, status,
 * token, first product and times into the data inside a Realm transaction. onSuccess starts
 * PurchaseProcessor mode 0 to finish with the store. The consume and acknowledge listeners save
 * the data as acknowledged and report success, or else report the billing error.
 */
package app.billing2;

import com.android.billingclient.api.Purchase;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

import web.core.ImageLoadListener;
import app.analytics.AnalyticsEvent;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;

public final class PurchaseTransaction implements BelsatroRealmHelper.BelsatroTransaction, ImageLoadListener, ConsumeResponseListener, AcknowledgePurchaseResponseListener {
    /**
     * Set by the creator, for example 4 or 5 in PurchaseProcessor; of the methods here, only
     * onSuccess branches on it, and every branch does the same.
     */
    public final int type;
    public final ShopManager manager;
    public final BelsatroPurchaseData purchaseData;
    public final Purchase purchase;

    @Override
    public final void onConsumeResponse(final BillingResult billingResult, final String purchaseToken) {
        final ShopManager manager = this.manager;
        manager.getClass();
        final int responseCode = billingResult.getResponseCode();
        final BelsatroPurchaseData purchaseData = this.purchaseData;
        // Code 0 is OK, so the purchase counts as done only after the consume succeeds; any other
        // code goes to notifyPurchaseError unchanged.
        if (responseCode == 0) {
            manager.savePurchaseData(purchaseData, "acknowledged", this.purchase);
            manager.notifyPurchaseSuccess(purchaseData);
        }
        else {
            manager.warn("Complete Purchase: Billing client consume async error[%s] msg: %s", new Object[] { ShopManager.responseCodeToString(responseCode), billingResult.getDebugMessage() });
            manager.notifyPurchaseError(purchaseData, billingResult.getResponseCode(), billingResult.getDebugMessage());
        }
    }

    @Override
    public final void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
        final ShopManager manager = this.manager;
        manager.getClass();
        final int responseCode = billingResult.getResponseCode();
        final BelsatroPurchaseData purchaseData = this.purchaseData;
        if (responseCode == 0) {
            // Analytics is sent only for a successful acknowledge, with the price stored as a long
            // under value.
            final AnalyticsEvent analyticsEvent = new AnalyticsEvent("subscription_buy");
            analyticsEvent.putParam("buy", "success");
            analyticsEvent.putParam("shop", purchaseData.getShopKey());
            analyticsEvent.putParam("package", purchaseData.getPackageKey());
            analyticsEvent.putParam("currency", purchaseData.getCurrency());
            final long price = purchaseData.getPrice();
            analyticsEvent.data.extras.putLong("value", price);
            analyticsEvent.send();
            manager.savePurchaseData(purchaseData, "acknowledged", this.purchase);
            manager.notifyPurchaseSuccess(purchaseData);
        }
        else {
            manager.warn("Billing client acknowledge error[%s] msg: %s", new Object[] { ShopManager.responseCodeToString(responseCode), billingResult.getDebugMessage() });
            manager.notifyPurchaseError(purchaseData, billingResult.getResponseCode(), billingResult.getDebugMessage());
        }
    }

    @Override
    public final void onSuccess() {
        final int type = this.type;
        final BelsatroPurchaseData purchaseData = this.purchaseData;
        final Purchase purchase = this.purchase;
        final ShopManager manager = this.manager;
        // Every branch, types 4 and 5 included, runs PurchaseProcessor mode 0 through
        // executeServiceRequest.
        switch (type) {
            case 1: {
                manager.getClass();
                manager.executeServiceRequest(new PurchaseProcessor(0, purchase, purchaseData, manager));
                return;
            }
            case 2: {
                manager.getClass();
                manager.executeServiceRequest(new PurchaseProcessor(0, purchase, purchaseData, manager));
                return;
            }
            default: {
                manager.getClass();
                manager.executeServiceRequest(new PurchaseProcessor(0, purchase, purchaseData, manager));
                return;
            }
        }
    }

    @Override
    public final Object runTransaction(final Realm realm) {
        final ShopManager manager = this.manager;
        manager.getClass();
        final Purchase purchase = this.purchase;
        manager.debug("HandlePendingVotePurchase: %s", new Object[] { purchase.getOrderId() });
        final BelsatroPurchaseData purchaseData = this.purchaseData;
        purchaseData.setOrderID(purchase.getOrderId());
        // Example: state 1 with isAcknowledged false sets purchased and the purchased time. State
        // 1 acknowledged sets the acknowledged time instead, 2 gives pending, and any other value
        // gives unspecified with no time set.
        final int state = purchase.getPurchaseState();
        if (state != 1) {
            if (state != 2) {
                purchaseData.setStatus("unspecified");
            }
            else {
                purchaseData.setStatus("pending");
            }
        }
        else if (purchase.isAcknowledged()) {
            purchaseData.setAcknowledgedTime(new Date());
            purchaseData.setStatus("acknowledged");
        }
        else {
            purchaseData.setPurchasedTime(new Date());
            purchaseData.setStatus("purchased");
        }
        purchaseData.setPurchaseToken(purchase.getPurchaseToken());
        // Only the first product becomes the play ID; an empty list leaves the earlier play ID in
        // place.
        final ArrayList products = purchase.getProducts();
        if (!products.isEmpty()) {
            purchaseData.setPlayID((String)products.get(0));
        }
        purchaseData.setInternalUpdateTime(new Date());
        // copyFromRealm returns an unmanaged copy of the saved object, so the result stays usable
        // outside the transaction.
        return realm.copyFromRealm(purchaseData.save(realm));
    }

    /**
     * Leaves type 0, which onSuccess treats like any other type.
     */
    public PurchaseTransaction(final Purchase purchase, final BelsatroPurchaseData purchaseData, final ShopManager manager) {
        super();
        this.type = 0;
        this.manager = manager;
        this.purchase = purchase;
        this.purchaseData = purchaseData;
    }

    public PurchaseTransaction(final int type, final Purchase purchase, final BelsatroPurchaseData purchaseData, final ShopManager manager) {
        super();
        this.type = type;
        this.manager = manager;
        this.purchaseData = purchaseData;
        this.purchase = purchase;
    }
}
