/*
 * Wraps the Play Billing client for the app's shops. It loads product details for shop packages,
 * builds purchase records with prices from those details, sends bought items to the matching
 * server request, and reports results to listeners. Work goes through executeServiceRequest. When
 * the service is ready, it runs a task inline on the main looper or hands it to the single-thread
 * executor; otherwise it queues the task in pendingRequests and starts a connection, and
 * runNextPendingRequest later drains that queue. Shared state is the readiness flags,
 * productDetailsMap keyed by play id, incompletePurchases, and the two listener collections, each
 * locked on its own monitor.
 */
package app.billing2;

import app.billing.ShopTask;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchasedVote;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

import app.analytics.AnalyticsEvent;
import app.bridge.TaggedCallback;
import app.callback.CallbackDispatcher;
import app.callback2.PackageLoadCallback;
import threads.NamedThreadFactory;
import app.connection.ConnectionCallback;
import app.host.ContestHostActivity;
import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;
import app.datastore.DataTransaction;
import app.image3.DispatchTask;
import app.image3.TaskRunnable;
import app.log.Logger2;
import app.log.TaggedLogger;
import app.purchase.BuySingleItemRequest;
import app.purchase.BuySubscriptionRequest;
import app.purchase.ConsumeVoteRequest;
import app.purchase.FetchShopRequest;
import app.purchase.PurchaseTransaction;
import app.shop.BillingFragment;
import app.shop.ShopStatusListener;
import app.shop.ui.ShopPurchaseCallback;
import app.store.OfferDetails;
import app.store.PackagesCallback;
import app.billing.PendingPurchaseCallback;
import app.billing.ShopService;
import emoji.compat.DispatchRunnable;
import app.util.StringUtils;
import app.transaction.RegisterTransactionTask;

import app.model.ResourcePool;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ShopManager extends TaggedLogger implements ShopService {

    /**
     * When this is null, requests are not run: executeServiceRequest reports status 2, and
     * startServiceConnection, queryPurchasesAsync and areSubscriptionsSupported return without
     * calling the client.
     */
    public BillingClient billingClient;
    /**
     * Compared with Looper.myLooper() in executeServiceRequest to decide whether a task runs
     * inline on the calling thread.
     */
    public Looper mainLooper;
    /**
     * A single worker thread, so tasks handed to it run one at a time in the order they were
     * submitted.
     */
    public final ExecutorService executor;
    /**
     * Set by startServiceConnection before a connection attempt, and blocks further attempts while
     * it stays true.
     */
    public boolean isStarting;
    /**
     * Only when this and billingClient.isReady() are both true does a request run at once;
     * executeServiceRequest clears it whenever it has to queue a task.
     */
    public boolean isServiceReady;
    /**
     * Once true, startServiceConnection only reports status 3 (BILLING_UNAVAILABLE in
     * responseCodeToString) to the status listeners and never connects.
     */
    public boolean isClosed;
    public final CallbackDispatcher queryInventoryCallback;
    /**
     * Play ids in this set do not by themselves trigger a product details query in loadPackages.
     */
    public final HashSet skippedPlayIds = new HashSet<>();

    /**
     * Pending requests so that all requests are not sent at once before the service has started.
     */
    public final LinkedList pendingRequests;
    /**
     * Product details keyed by play id; createPurchaseData, buildOfferDetails and
     * findProductDetails read prices and offers from it.
     */
    public final HashMap productDetailsMap;
    /**
     * Guarded by its own monitor; notifyConnectionStatus iterates it while holding that lock.
     */
    public final HashSet shopStatusListeners;
    /**
     * Purchase records still waiting for a billing result, guarded by their own monitor.
     * handlePurchase removes the first one that matches, and notifyErrorAll reports an error for
     * each one.
     */
    public final ArrayList incompletePurchases;
    /**
     * Lookups use the purchase's shop key, so a listener is only found if it was registered under
     * that same string.
     */
    public final HashMap shopListeners;

    public ShopManager() {
        pendingRequests = new LinkedList();
        productDetailsMap = new HashMap();
        shopStatusListeners = new HashSet();
        incompletePurchases = new ArrayList();
        shopListeners = new HashMap();
        isStarting = false;
        isServiceReady = false;
        isClosed = false;
        
        // All collections and flags are set before the executor gets its first task, so that task
        // never sees unset fields.
        queryInventoryCallback = new CallbackDispatcher(this, 13);
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Belsatro-IAP", false));
        executor.execute(new LooperTask(this, 0));
    }

    /** The app's shop (AppContext.screen.shop, set at start-up), or null before that. */
    public static ShopManager getInstance() {
        // The cast assumes that the shop slot holds a ShopManager.
        return (ShopManager) app.core.AppContext.instance.screen.shop;
    }

    /**
     * A purchase matches when its order id equals the stored one, or, failing that, when any
     * string from purchase.getProducts() equals the stored play id. A null on either side gives false.
     */
    public static boolean matchesPurchase(Purchase purchase, BelsatroPurchaseData purchaseData) {
        if (purchase != null && purchaseData != null) {
            String purchaseOrderID = purchase.getOrderId();
            List products = purchase.getProducts();
            boolean goOn = StringUtils.equals(purchaseOrderID, purchaseData.getOrderID());
            if (!goOn) {
                Iterator productIterator = products.iterator();
                while (productIterator.hasNext()) {
                    String sku = (String)productIterator.next();
                    goOn = sku.equals(purchaseData.getPlayID());
                    if (goOn) {
                        break;
                    }
                }
            }

            return goOn;
        } else {
            return false;
        }
    }

    /**
     * Sends one analytics event named by key. The category and the shop and package params are
     * added only when purchase data is given; contest and participant are added only for type
     * "vote". The code goes in as an int extra when it is non-null, and the error param is added
     * only when the message is non-empty.
     */
    public static void logPurchaseEvent(String key, BelsatroPurchaseData purchaseData, Integer responseCode, String msg) {
        AnalyticsEvent event = new AnalyticsEvent(key);
        if (purchaseData != null) {
            event.setAction(key).data.category = "purchase";
            event.putParam("shop", purchaseData.getShopKey());
            event.putParam("package", purchaseData.getPackageKey());
            if ("vote".equals(purchaseData.getType())) {
                event.putParam("contest", purchaseData.getVote().getContestKey());
                event.putParam("participant", purchaseData.getVote().getParticipantKey());
            }
        }

        if (responseCode != null) {
            event.data.extras.putInt("code", responseCode);
        }

        if (!TextUtils.isEmpty(msg)) {
            event.putParam("error", msg);
        }

        event.send();
    }

    /**
     * Turns a BillingClient response code into its constant name for logs; any code outside -2 to
     * 8 gives "?UNKNOWN?".
     */
    public static String responseCodeToString(int code) {
        switch(code) {
            case -2:
                return "FEATURE_NOT_SUPPORTED";
            case -1:
                return "SERVICE_DISCONNECTED";
            case 0:
                return "OK";
            case 1:
                return "USER_CANCELED";
            case 2:
                return "SERVICE_UNAVAILABLE";
            case 3:
                return "BILLING_UNAVAILABLE";
            case 4:
                return "ITEM_UNAVAILABLE";
            case 5:
                return "DEVELOPER_ERROR";
            case 6:
                return "ERROR";
            case 7:
                return "ITEM_ALREADY_OWNED";
            case 8:
                return "ITEM_NOT_OWNED";
            default:
                return "?UNKNOWN?";
        }
    }

    /**
     * The history is cleared under its lock before the task is queued. A ShopTask created
     * afterwards therefore never sees stale entries from earlier attempts.
     */
    public final void resetIncompletePurchases(ContestHostActivity activity, BelsatroPurchaseData purchaseData, BelsatroShopData shopData) {
        synchronized(this.incompletePurchases) {
            this.verbose("Clear incomplete purchase history oldSize[%d]", this.incompletePurchases.size());
            this.incompletePurchases.clear();
        }

        this.executeServiceRequest(new ShopTask(this, purchaseData, shopData, activity, 5));
    }

    /**
     * An empty list is returned right away when there is no shop. The packages are scanned, and
     * the first one whose play id is not in skippedPlayIds triggers a single query covering all
     * packages; if every package is skipped, the result is posted through ResourcePool without a
     * query.
     */
    public final void loadPackages(BelsatroShopData shopData, PackagesCallback listener) {
        if (shopData == null) {
            listener.onPackagesLoaded(new ArrayList());
            return;
        }

        this.verbose("Load packages for shop[%s]", new Object[]{shopData.getKey()});
        List packages = shopData.getPackages();
        Iterator packageIterator = shopData.getPackages().iterator();

        while(packageIterator.hasNext()) {
            BelsatroShopPackage shopPackage = (BelsatroShopPackage)packageIterator.next();
            // Product details are queried only when some package is not known yet
            if (!skippedPlayIds.contains(shopPackage.getPlayId())) {
                String skuType;
                if ("subscription".equals(shopData.getShopType())) {
                    skuType = "subs";
                } else {
                    skuType = "inapp";
                }

                // Every product gets the same type key, so this map always ends up with exactly
                // one bucket. For example, a "subscription" shop with packages whose play ids are
                // "p1" and "" gives {"subs": [p1]}.
                HashMap products = new HashMap();
                Iterator it = packages.iterator();

                while(it.hasNext()) {
                    BelsatroShopPackage loadPackage = (BelsatroShopPackage)it.next();
                    List addProducts = (List)products.get(skuType);
                    if (addProducts == null) {
                        addProducts = new ArrayList();
                    }

                    String playId = loadPackage.getPlayId();
                    if (!TextUtils.isEmpty(playId)) {
                        this.verbose("Load package[%s] product[%s] type[%s]", new Object[]{loadPackage.getKey(), playId, skuType});
                        ((List)addProducts).add(QueryProductDetailsParams.Product.newBuilder().setProductId(playId).setProductType(skuType).build());
                    }

                    // This put runs even when the play id is empty, so the bucket exists, and a
                    // task is queued for it even if its list stays empty.
                    products.put(skuType, addProducts);
                }

                Set buckets = products.keySet();
                Iterator bucketIterator = buckets.iterator();

                while(bucketIterator.hasNext()) {
                    String bucket = (String)bucketIterator.next();
                    List addProducts = (List)products.get(bucket);
                    PackageLoadCallback callback = new PackageLoadCallback(this, packages, listener, shopData, 5);
                    this.executeServiceRequest(new ShopTask(this, bucket, (List)addProducts, callback));
                }
                // The return stops the outer scan after one query batch, so the DispatchRunnable
                // post below only happens when no package needed a query.
                return;
            }
        }

        ResourcePool.post(new DispatchRunnable(this, shopData, listener, 23));
    }

    /**
     * Keys and vote details are copied from the shop, package, contest and participant; contest
     * and participant may be null. Price, currency and offer token are filled in only when
     * productDetailsMap already holds details for the package's play id, so load packages first.
     */
    public final BelsatroPurchaseData createPurchaseData(BelsatroShopData shopData, BelsatroShopPackage selectedPack, BelsatroContestData contestData, BelsatroParticipantData participantData) {
        BelsatroPurchaseData purchaseData = new BelsatroPurchaseData();
        // The type follows the shop's type, so handlePurchase sends the request that fits it.
        purchaseData.setType("subscription".equals(shopData.getShopType()) || "vote".equals(shopData.getShopType()) ? shopData.getShopType() : "single_item_purchase");
        // A vote record is attached for every purchase type; contest and participant keys stay
        // unset when their data is null.
        BelsatroPurchasedVote vote = new BelsatroPurchasedVote();
        vote.setCount(selectedPack.getVoteCount());
        if (contestData != null) {
            vote.setContestKey(contestData.getKey());
        }

        if (participantData != null) {
            vote.setParticipantKey(participantData.getKey());
        }

        purchaseData.setVote(vote);
        purchaseData.setShopKey(shopData.getKey());
        purchaseData.setPackageKey(selectedPack.getKey());
        purchaseData.setPlayID(selectedPack.getPlayId());
        purchaseData.setCreated(new Date());
        purchaseData.setInternalUpdateTime(new Date());
        String sku = selectedPack.getPlayId();
        ProductDetails productData = (ProductDetails)this.productDetailsMap.get(sku);
        if (productData != null) {
            String productType = productData.getProductType();
            if ("inapp".equals(productType)) {
                ProductDetails.OneTimePurchaseOfferDetails priceData = productData.getOneTimePurchaseOfferDetails();
                if (priceData != null) {
                    purchaseData.setCurrency(priceData.getPriceCurrencyCode());
                    // Micros are millionths of the currency unit, so dividing by 10000 gives
                    // hundredths. For example, 1,990,000 micros becomes 199.
                    purchaseData.setPrice(priceData.getPriceAmountMicros() / 10000L);
                }
            } else if ("subs".equals(productType)) {
                List subscriptionOfferDetails = productData.getSubscriptionOfferDetails();
                if (subscriptionOfferDetails != null) {
                    // Picks the highest-priced phase across all offers. The comparison is strict
                    // and starts from 0, so a free phase is never chosen and the first phase seen
                    // wins a tie. For example, phases of 0 and 4,990,000 micros give a price of
                    // 499 and the token of the second phase's offer.
                    ProductDetails.PricingPhase maxPhase = null;
                    long price = 0L;
                    ProductDetails.SubscriptionOfferDetails offerDetails = null;
                    Iterator offerIterator = subscriptionOfferDetails.iterator();

                    while(offerIterator.hasNext()) {
                        ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails)offerIterator.next();
                        Iterator phaseIterator = offer.getPricingPhases().getPricingPhaseList().iterator();

                        while(phaseIterator.hasNext()) {
                            ProductDetails.PricingPhase pricingPhase = (ProductDetails.PricingPhase)phaseIterator.next();
                            if (price < pricingPhase.getPriceAmountMicros()) {
                                price = pricingPhase.getPriceAmountMicros();
                                maxPhase = pricingPhase;
                                offerDetails = offer;
                            }
                        }
                    }

                    // When maxPhase is set, offerDetails was set in the same step, so the token
                    // belongs to the chosen phase's offer.
                    if (maxPhase != null) {
                        purchaseData.setOfferToken(offerDetails.getOfferToken());
                        purchaseData.setCurrency(maxPhase.getPriceCurrencyCode());
                        purchaseData.setPrice(maxPhase.getPriceAmountMicros() / 10000L);
                    }
                }
            }
        }

        return purchaseData;
    }

    /**
     * Each listener is handled while the listener-set lock is held, so a fragment callback that
     * tries to change the set from another thread waits until the loop ends.
     */
    public final void notifyConnectionStatus(int responseCode, boolean connected) {
        this.verbose("BillingClientStatusUpdate: %s", new Object[]{connected});
        synchronized(this.shopStatusListeners) {
            Iterator listeners = this.shopStatusListeners.iterator();

            while(listeners.hasNext()) {
                ShopStatusListener listener = (ShopStatusListener)listeners.next();
                Object[] objArr = new Object[]{connected, responseCode};
                BillingFragment billingFragment = listener.fragment;
                billingFragment.log("shopStatusListener isConnected[%s] responseCode[%s]", objArr);

                // Status 3 (BILLING_UNAVAILABLE) goes to onBillingUnavailable whether or not the
                // client is connected, and nothing else happens for that fragment.
                if (3 == responseCode) {
                    billingFragment.onBillingUnavailable();
                    continue;
                }

                // After a disconnect, a fragment reconnects only if its activity is there and not
                // closing. A connected status with any other code is only
                // logged.
                if (!connected) {
                    ContestHostActivity contestHostActivity = (ContestHostActivity) billingFragment.getActivity();
                    if (contestHostActivity == null || contestHostActivity.closing) {
                        continue;
                    }
                    billingFragment.connectBilling();
                }
            }
        }

    }

    /**
     * The "fail" analytics event is sent even when purchaseData is null. The listener is found by
     * shop key and called through ResourcePool.post rather than on the calling thread.
     */
    public final void notifyPurchaseError(BelsatroPurchaseData purchaseData, int responseCode, String msg) {
        logPurchaseEvent("fail", purchaseData, responseCode, msg);
        if (purchaseData != null) {
            PendingPurchaseCallback listener = this.getShopListener(purchaseData.getShopKey());
            if (listener != null) {
                ResourcePool.post(new TaskRunnable(listener, purchaseData, responseCode, msg, 3));
            }

        }
    }

    /**
     * Reports the same code and message for every incomplete purchase while the list lock is held.
     * The list itself is left as it is.
     */
    public final void notifyErrorAll(int responseCode, String msg) {
        this.warn("notifyErrorAll(%d, %s)", new Object[]{responseCode, msg});
        synchronized(this.incompletePurchases) {
            Iterator purchaseIterator = this.incompletePurchases.iterator();

            while(purchaseIterator.hasNext()) {
                BelsatroPurchaseData purchaseData = (BelsatroPurchaseData)purchaseIterator.next();
                this.notifyPurchaseError(purchaseData, responseCode, msg);
            }

        }
    }

    /**
     * Purchases reach queryInventoryCallback only when a client exists and the response code is 0
     * (OK); any other result is logged and dropped.
     */
    public final void onQueryInventory(BillingResult result, List purchases) {
        if (this.billingClient != null && result.getResponseCode() == 0) {
            this.verbose("Query inventory was successful.");
            this.queryInventoryCallback.onPurchasesUpdated(result, purchases);
        } else {
            this.warn("Billing client was null or result code[%d] was bad - quitting", new Object[]{result.getResponseCode()});
        }

    }

    /**
     * When the purchase list is empty, the callback completes at once with null. Otherwise the
     * shop is loaded through a CachedDataLoader keyed by shopKey, and the loaded data and the
     * purchases go to a TaggedCallback; load errors go to the pending-purchase callback.
     */
    public final void querySubInventory(String shopKey, List purchases, app.shop.PendingPurchaseCallback pendingPurchaseCallback) {
        this.verbose("Query sub inventory was successful: %d", new Object[]{purchases.size()});
        if (purchases.isEmpty()) {
            pendingPurchaseCallback.onPurchaseCompleted((BelsatroPurchaseData)null);
        } else {
            CachedDataLoader cachedDataLoader = new CachedDataLoader();
            cachedDataLoader.tag = "shop-helper";
            cachedDataLoader.cacheKey = shopKey;
            cachedDataLoader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new DataTransaction(shopKey, 10));
            // With an empty shop key no server request is attached, so only cached data can be
            // used.
            if (!StringUtils.isEmpty(shopKey)) {
                cachedDataLoader.pendingRequest = new FetchShopRequest(shopKey);
            }
            // One hour, which is 3,600,000 ms.
            cachedDataLoader.cacheTimeoutMs = TimeUnit.HOURS.toMillis(1L);
            cachedDataLoader.dataConsumer = new TaggedCallback(this, purchases, pendingPurchaseCallback, 11);
            cachedDataLoader.errorListener = new CallbackDispatcher(pendingPurchaseCallback, 8);
            cachedDataLoader.refreshFromServer(true);
        }

    }

    /**
     * No null check is made on purchaseData, since its shop key is needed to find the listener.
     * The listener is called through ResourcePool.post.
     */
    public final void notifyPurchaseSuccess(BelsatroPurchaseData purchaseData) {
        logPurchaseEvent("success", purchaseData, (Integer)null, (String)null);
        PendingPurchaseCallback listener = this.getShopListener(purchaseData.getShopKey());
        if (listener != null) {
            ResourcePool.post(new DispatchTask(15, listener, purchaseData));
        }

    }

    /**
     * The task is taken from the queue under the lock but run outside it, so executeServiceRequest
     * can lock the queue again without holding it twice. Each task goes through the readiness
     * check again, then the method recurses for the next one.
     */
    public final void runNextPendingRequest() {
        Runnable task = null;
        synchronized(this.pendingRequests) {
            if (!this.pendingRequests.isEmpty()) {
                task = (Runnable)this.pendingRequests.poll();
            }
        }

        if (task != null) {
            this.executeServiceRequest(task);
            this.runNextPendingRequest();
        }

    }

    /**
     * The size is read under the same lock as the removal, so the returned count matches the set
     * right after this listener was removed.
     */
    public final int removeShopStatusListener(ShopStatusListener listener) {
        int numStatusListeners = 0;
        synchronized(this.shopStatusListeners) {
            this.shopStatusListeners.remove(listener);
            numStatusListeners = this.shopStatusListeners.size();
            return numStatusListeners;
        }
    }

    /**
     * Records with status "acknowledged" are never written again. The order id is taken from the
     * purchase only when the record has none; if the two ids differ, that is only logged and the
     * stored id is kept. Without an order id nothing is saved.
     */
    public final void savePurchaseData(BelsatroPurchaseData purchaseData, String status, Purchase purchase) {
        if (purchaseData == null) {
            this.debug("No purchase data to save");
        } else if ("acknowledged".equals(purchaseData.getStatus())) {
            this.warn("Purchase[%s] is already acknowledged", new Object[]{purchaseData.getOrderID()});
        } else {
            this.verbose("savePurchaseData[%s] status[%s]", new Object[]{purchaseData.getOrderID(), status});
            if (purchase != null) {
                String pdOrderID = purchaseData.getOrderID();
                String pOrderID = purchase.getOrderId();
                if (pdOrderID == null) {
                    this.verbose("No Purchase data orderID set, setting: %s", new Object[]{pOrderID});
                    purchaseData.setOrderID(pOrderID);
                } else if (pdOrderID.equals(pOrderID)) {
                    this.info("PurchaseData orderID[%s] match", new Object[]{pdOrderID});
                } else {
                    this.warn("Unknown status, pdOrderID[%s], pOrderID[%s]", new Object[]{pdOrderID, pOrderID});
                }
            } else {
                this.verbose("No purchase to match orderID[%s]", new Object[]{purchaseData.getOrderID()});
            }

            if (TextUtils.isEmpty(purchaseData.getOrderID())) {
                this.warn("Could not save purchaseData: no order ID");
            } else {
                purchaseData.setStatus(status);
                purchaseData.setInternalUpdateTime(new Date());
                // Only "purchased" and "acknowledged" get their own timestamp; any other status
                // updates just the internal update time.
                if (status.equals("purchased")) {
                    purchaseData.setPurchasedTime(new Date());
                } else if (status.equals("acknowledged")) {
                    purchaseData.setAcknowledgedTime(new Date());
                }

                // The record is written synchronously, and the RegisterTransactionTask is attached
                // to run after the transaction; all of this happens before the method returns.
                BelsatroRealmHelper.transaction(new PurchaseTransaction(purchaseData, 2)).onAfterTransaction(new RegisterTransactionTask(11, status, purchaseData)).runTransactionSync();
            }
        }
    }

    /**
     * A later call with the same key replaces the earlier listener.
     */
    public final void registerShopListener(String contestKey, ShopPurchaseCallback listener) {
        synchronized(this.shopListeners) {
            this.shopListeners.put(contestKey, listener);
        }
    }

    /**
     * Starts at most one connection attempt at a time, and only when the service is not already
     * ready. What happens after startConnection is left to ConnectionCallback.
     */
    public final void startServiceConnection() {
        if (this.isClosed) {
            this.notifyConnectionStatus(3, false);
            return;
        }

        if (!this.isServiceReady && !this.isStarting) {
            int logCode = 1;
            // The flag is set before the null-client check, so it is already true when this method
            // returns early for a null client.
            this.isStarting = true;
            BillingClient client = this.billingClient;

            if (client == null) {
                this.debug("Trying to start service connection when billing client is null");
                return;
            }

            ConnectionCallback connectionCallback = new ConnectionCallback(this, 15);

            client.startConnection(connectionCallback);
        }
    }

    /**
     * Returns true only when a client exists and isFeatureSupported("subscriptions") gives 0; any
     * other code is logged as a warning.
     */
    public final boolean areSubscriptionsSupported() {
        BillingClient client = this.billingClient;
        boolean canCheck = false;
        
        if (client == null) {
            return false;
        }

        BillingResult result = client.isFeatureSupported("subscriptions");

        if (result.getResponseCode() != 0) {
            Logger2.warn("C-ShopManager", "areSubscriptionsSupported() got an error response: " + result);
        }

        canCheck = result.getResponseCode() == 0;

        return canCheck;
    }

    /**
     * A ready task runs at once: inline when the calling thread's looper equals mainLooper,
     * otherwise on the executor. A thread with no looper always uses the executor.
     */
    public final void executeServiceRequest(Runnable task) {
        if (this.billingClient == null) {
            this.warn("Unable to execute service request: Billing client is null");
            this.notifyConnectionStatus(2, false);
        } else if (this.isServiceReady && this.billingClient.isReady()) {
            Looper l = Looper.myLooper();

            if (l != null && l.equals(this.mainLooper)) {
                task.run();
            } else {
                this.executor.execute(task);
            }

        } else {
            // Clearing the flag makes startServiceConnection try to connect, unless an attempt is
            // already running.
            this.isServiceReady = false;

            synchronized(this.pendingRequests) {
                this.pendingRequests.add(task);
            }

            this.startServiceConnection();

        }
    }

    /**
     * Returns the details for the first string from purchase.getProducts() that has an entry in
     * productDetailsMap, or null if none do.
     */
    public final ProductDetails findProductDetails(Purchase purchase) {
        ProductDetails debug = null;
        
        List ids = purchase.getProducts();
        Iterator idIterator = ids.iterator();

        while(idIterator.hasNext()) {
            String sku = (String)idIterator.next();
            debug = (ProductDetails)this.productDetailsMap.get(sku);
            if (debug != null) {
                break;
            }
        }

        return debug;
    }
    
    /**
     * Returns null when nothing was registered under the key; the cast expects the registered
     * object to be a PendingPurchaseCallback.
     */
    public final PendingPurchaseCallback getShopListener(String serializedContextArgTrace) {
        synchronized(this.shopListeners) {
            return (PendingPurchaseCallback)this.shopListeners.get(serializedContextArgTrace);
        }
    }

    /**
     * With no client the listener is never called. Every other failure, including an empty product
     * type, reaches the listener through responseListener.
     */
    public final void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        BillingClient client = this.billingClient;
        if (client == null) {
            return;
        }

        // The caller's listener is wrapped in RegisterTransactionTask, which receives the client's
        // answer first.
        RegisterTransactionTask responseListener = new RegisterTransactionTask(10, this, listener);

        client.queryPurchasesAsync(productType, responseListener);

    }

    /**
     * Returns null when no details are cached for the play id, when the product type is not
     * "subs", or when no pricing phase has a price above zero. Otherwise the phase is chosen with
     * the same strict highest-price rule as createPurchaseData.
     */
    public final OfferDetails buildOfferDetails(BelsatroShopPackage pack) {
        OfferDetails offering = null;
        ProductDetails productData = (ProductDetails)this.productDetailsMap.get(pack.getPlayId());
        if (productData != null) {
            if ("subs".equals(productData.getProductType())) {
                long price = 0L;
                List offers = productData.getSubscriptionOfferDetails();
                ProductDetails.PricingPhase maxPhase = null;
                if (offers != null) {
                    Iterator offerIterator = offers.iterator();

                    while(offerIterator.hasNext()) {
                        ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails)offerIterator.next();
                        Iterator phaseIterator = offer.getPricingPhases().getPricingPhaseList().iterator();

                        while(phaseIterator.hasNext()) {
                            ProductDetails.PricingPhase pricingPhase = (ProductDetails.PricingPhase)phaseIterator.next();
                            if (price < pricingPhase.getPriceAmountMicros()) {
                                price = pricingPhase.getPriceAmountMicros();
                                maxPhase = pricingPhase;
                            }
                        }
                    }
                }

                if (maxPhase == null) {
                    return null;
                }

                offering = new OfferDetails();
                offering.productId = productData.getProductId();
                offering.priceMicros = maxPhase.getPriceAmountMicros();
                offering.formattedPrice = maxPhase.getFormattedPrice();
                offering.billingPeriod = maxPhase.getBillingPeriod();
            }
        }

        return offering;
    }

    /**
     * Acts on the billing state: 0 (unspecified) reports error -20, 1 (purchased) sends the server
     * request that fits the record's type, and 2 (pending) saves through a transaction; other
     * states are only logged. After that, the first matching entry is removed from
     * incompletePurchases.
     */
    public final void handlePurchase(Purchase purchase, BelsatroPurchaseData purchaseData) {
        if (purchase == null) {
            return;
        }

        int state = purchase.getPurchaseState();

        switch(state) {
            case 0:
                this.warn("handlePurchase[%s] state: UNSPECIFIED_STATE", new Object[]{purchase.getOrderId()});
                this.notifyPurchaseError(purchaseData, -20, "Purchase state is unspecified");
                break;
            case 1:
                this.info("handlePurchase[%s] state: PURCHASED", new Object[]{purchase.getOrderId()});
                this.verbose("consumePurchaseOnServer: %s", new Object[]{purchaseData.getOrderID()});
                ArrayList products = purchase.getProducts();

                String type = purchaseData.getType();
                // The success and failure listeners are set before subscribe(), so neither result
                // can arrive with no listener. Each request type gets its own integer tag in
                // ServerPurchaseCallback and PurchaseTransaction.
                if ("subscription".equals(type)) {
                    BuySubscriptionRequest request = new BuySubscriptionRequest(purchaseData.getShopKey(), purchaseData.getPackageKey(), purchase.getPurchaseToken(), DataHelpers.getDefaultAppId());
                    request.failureListener = new ServerPurchaseCallback(this, purchaseData, purchase, products, 0);
                    int task = 1;
                    request.successListener = new app.billing2.PurchaseTransaction(task, purchase, purchaseData, this);
                    request.subscribe();
                } else if ("vote".equals(type)) {
                    ConsumeVoteRequest request = new ConsumeVoteRequest(purchaseData.getShopKey(), purchaseData.getPackageKey(), purchaseData.getVote().getContestKey(), purchaseData.getVote().getParticipantKey(), purchaseData.getVote().getCount(), purchase.getPurchaseToken(), DataHelpers.getDefaultAppId());
                    request.failureListener = new ServerPurchaseCallback(this, purchaseData, purchase, products, 1);
                    request.successListener = new app.billing2.PurchaseTransaction(2, purchase, purchaseData, this);
                    request.subscribe();
                } else {
                    BuySingleItemRequest request = new BuySingleItemRequest(purchaseData.getShopKey(), purchaseData.getPackageKey(), purchase.getPurchaseToken(), DataHelpers.getDefaultAppId());
                    request.failureListener = new ServerPurchaseCallback(this, purchaseData, purchase, products, 2);
                    request.successListener = new app.billing2.PurchaseTransaction(3, purchase, purchaseData, this);
                    request.subscribe();
                }
                break;
            case 2:
                this.verbose("handlePurchase[%s] state: PENDING", new Object[]{purchase.getOrderId()});
                // The pending record is written asynchronously, and PendingPurchaseResult receives
                // the transaction result afterwards.
                BelsatroRealmHelper.transaction(new app.billing2.PurchaseTransaction(purchase, purchaseData, this)).onResult(new PendingPurchaseResult(this, purchaseData)).runTransactionAsync();
                break;
            default:
                this.warn("handlePurchase ? orderID[%s] state[%s] package[%s] time[%s]", new Object[]{purchase.getOrderId(), purchase.getPurchaseState(), purchase.getPackageName(), purchase.getPurchaseTime()});
        }

        // This runs for every state, including the error and unknown ones, so any handled purchase
        // stops being tracked as incomplete.
        ArrayList incomplete = this.incompletePurchases;
        synchronized (incomplete) {
            Iterator incompleteIterator = this.incompletePurchases.iterator();

            while(incompleteIterator.hasNext()) {
                BelsatroPurchaseData incompleteData = (BelsatroPurchaseData)incompleteIterator.next();
                if (matchesPurchase(purchase, incompleteData)) {
                    this.info("removeIncompletePurchase: %s", new Object[]{purchase.getOrderId()});
                    incompleteIterator.remove();
                    // Only the first match is removed; the early return also skips the warning
                    // below.
                    return;
                }
            }
        }

        this.warn("removeIncompletePurchase: No incomplete purchase found for orderID[%s]", new Object[]{purchase.getOrderId()});
    }

}
