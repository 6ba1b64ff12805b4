/*
 * Stand-in for Play Billing (com.android.billingclient), which no registry serves here.
 * It answers unpaid: products asked for are listed (priced from its catalogue billing/products.properties
 * or setProductPrice, else at 0), and a
 * billing flow ends with USER_CANCELED and no purchase, unless a test's own call to
 * approveNextPurchase() lets the next flow complete. Purchases made that way are kept in memory
 * for queryPurchasesAsync, consumeAsync and acknowledgePurchase. Results come on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    /** The store's side, shared by all clients of this process. */
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static final Map<String, Object[]> prices = new LinkedHashMap<>();
    private static int approvedPurchases;
    private static int orderCount;

    static {
        loadCatalogue();
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = DISCONNECTED;

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Test hook: the next billing flow completes with a purchase instead of being cancelled. */
    public static synchronized void approveNextPurchase() {
        approvedPurchases++;
    }

    /** Test hook: a purchase the user made elsewhere (another device), held by the store acknowledged; returns its token. */
    public static synchronized String addOwnedPurchase(String packageName, String productId, String productType) {
        orderCount++;
        Purchase purchase = Purchase.of(packageName, "GPA.0000-0000-0000-" + orderCount, UUID.randomUUID().toString(),
                Collections.singletonList(productId), productType, System.currentTimeMillis(), true);
        owned.put(purchase.getPurchaseToken(), purchase);
        return purchase.getPurchaseToken();
    }

    /** Test hook: the price the store lists for a product; currency is an ISO 4217 code. */
    public static synchronized void setProductPrice(String productId, long priceMicros, String currency) {
        prices.put(productId, new Object[] {priceMicros, currency, "P1M"});
    }

    /** Test hook: forget every purchase, price and approval (back to the catalogue's prices). */
    public static synchronized void reset() {
        owned.clear();
        prices.clear();
        approvedPurchases = 0;
        loadCatalogue();
    }

    /** The store's product list (billing/products.properties): play id = micros currency [billing period]. */
    private static void loadCatalogue() {
        java.util.Properties catalogue = new java.util.Properties();
        try (java.io.InputStream in = BillingClient.class.getResourceAsStream("/billing/products.properties")) {
            if (in != null) {
                catalogue.load(in);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (String id : catalogue.stringPropertyNames()) {
            String[] f = catalogue.getProperty(id).trim().split("\\s+");
            prices.put(id, new Object[] {Long.parseLong(f[0]), f[1], f.length > 2 ? f[2] : "P1M"});
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        if (state == CONNECTED) {
            post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
            return;
        }
        if (state == CONNECTING) {
            post(() -> stateListener.onBillingSetupFinished(
                    result(BillingResponseCode.DEVELOPER_ERROR, "Client is already in the process of connecting to billing service.")));
            return;
        }
        if (state == CLOSED) {
            post(() -> stateListener.onBillingSetupFinished(
                    result(BillingResponseCode.DEVELOPER_ERROR, "Client was already closed and can't be reused. Please create another instance.")));
            return;
        }
        state = CONNECTING;
        post(() -> {
            if (state == CONNECTING) {
                state = CONNECTED;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return state == CONNECTED;
    }

    public void endConnection() {
        state = CLOSED;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!isReady()) {
            return disconnected();
        }
        if (FeatureType.SUBSCRIPTIONS.equals(feature)) {
            return result(BillingResponseCode.OK, "");
        }
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!isReady()) {
            post(() -> responseListener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                Object[] price = prices.get(product.getProductId());
                long micros = price != null ? (Long) price[0] : 0L;
                String currency = price != null ? (String) price[1]
                        : Currency.getInstance(Locale.getDefault().getCountry().isEmpty() ? Locale.US : Locale.getDefault()).getCurrencyCode();
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
                format.setCurrency(Currency.getInstance(currency));
                details.add(new ProductDetails(product.getProductId(), product.getProductType(), product.getProductId(),
                        micros, currency, format.format(micros / 1_000_000.0), price != null ? (String) price[2] : "P1M"));
            }
        }
        post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        if (!isReady()) {
            post(() -> responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned.values()) {
                if (purchase.getType().equals(productType)) {
                    purchases.add(purchase);
                }
            }
        }
        post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    /**
     * Opens no store screen: the flow's outcome goes to the PurchasesUpdatedListener, USER_CANCELED
     * with no purchases unless approveNextPurchase() was called.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            BillingResult result = disconnected();
            post(() -> listener.onPurchasesUpdated(result, null));
            return result;
        }
        List<String> products = new ArrayList<>();
        String type = ProductType.INAPP;
        for (BillingFlowParams.ProductDetailsParams item : params.getProductDetailsParamsList()) {
            products.add(item.getProductDetails().getProductId());
            type = item.getProductDetails().getProductType();
        }
        Purchase purchase = null;
        synchronized (BillingClient.class) {
            if (approvedPurchases > 0) {
                if (ProductType.INAPP.equals(type)) {
                    for (Purchase held : owned.values()) {
                        if (held.getProducts().equals(products)) {
                            BillingResult owns = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
                            post(() -> listener.onPurchasesUpdated(owns, null));
                            return result(BillingResponseCode.OK, "");
                        }
                    }
                }
                approvedPurchases--;
                orderCount++;
                purchase = Purchase.of(activity.getPackageName(), "GPA.0000-0000-0000-" + orderCount,
                        UUID.randomUUID().toString(), products, type, System.currentTimeMillis(), false);
                owned.put(purchase.getPurchaseToken(), purchase);
                BillingFlowParams.SubscriptionUpdateParams update = params.getSubscriptionUpdateParams();
                if (update != null && update.getOldPurchaseToken() != null) {
                    owned.remove(update.getOldPurchaseToken());
                }
            }
        }
        if (purchase != null) {
            List<Purchase> list = Collections.singletonList(purchase);
            afterStoreScreen(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list));
        } else {
            afterStoreScreen(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled."), null));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        BillingResult result;
        if (!isReady()) {
            result = disconnected();
        } else {
            synchronized (BillingClient.class) {
                result = owned.remove(token) != null ? result(BillingResponseCode.OK, "")
                        : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
            }
        }
        post(() -> responseListener.onConsumeResponse(result, token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        String token = params.getPurchaseToken();
        BillingResult result;
        if (!isReady()) {
            result = disconnected();
        } else {
            synchronized (BillingClient.class) {
                Purchase purchase = owned.get(token);
                if (purchase != null) {
                    owned.put(token, purchase.acknowledged());
                    result = result(BillingResponseCode.OK, "");
                } else {
                    result = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
                }
            }
        }
        post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** A flow's outcome comes as the store's screen closes: a moment after launchBillingFlow has returned to its caller. */
    private void afterStoreScreen(Runnable runnable) {
        handler.postDelayed(runnable, 100);
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new BillingClient(context, listener);
        }
    }
}
