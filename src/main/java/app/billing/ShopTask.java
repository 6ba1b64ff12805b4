package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import com.android.billingclient.api.ProxyBillingActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzgh;

import app.apps.AppResolver;
import app.apps.IconUpdate;
import app.billing2.LooperTask;
import app.billing2.PurchaseQueryListener;
import app.billing2.ShopManager;
import app.bridge.TaggedCallback;
import app.callback2.ProductCallback;
import app.check.TwaCheck;
import app.collect.ImmutableLists;
import app.collect.ImmutableParams;
import app.compat.ActivityCompat;
import app.content.ContentView;
import app.contest.vote.VoteService;
import app.datastore.BaseView;
import app.datastore.ContestHostActivity;
import emoji.compat.DispatchRunnable;
import app.font.FontProviderBase;
import app.image3.ImageLoader;
import app.lifecycle.views.PendingPurchaseCallback;
import app.model.ConfigHolder;
import app.model.ProductDetailsParamsBuilder;
import app.model.ResourcePool;
import app.params.SubscriptionParams;
import app.purchase.BillingClient;
import app.purchase.BillingEventLogger;
import app.purchase.BillingFlowParams;
import app.purchase.BillingResponses;
import app.purchase.BillingResult;
import app.purchase.BillingServiceHandle;
import app.purchase.BuyTask;
import app.purchase.ProductDetails;
import app.purchase.ProductDetailsParams;
import app.purchase.ProductEntry;
import app.purchase.ProductQuery;
import app.purchase.RetryTask;
import app.purchase.SubscriptionParamsBuilder;
import app.query.PurchaseDataQuery;
import app.retry.RetryCallback;
import app.sdk.MultiplexCallback;
import app.service.InAppService;
import app.tabs.SessionToken;
import app.util.StringUtils;
import app.twa.TwaConfig;
import app.twa.TwaLauncher;
import app.twa.WebViewFallbackActivity;
import app.upload.ImageUploadFragment;
import app.util.Checks;
import app.work.WorkContext;
import transport.backend.TransportBackend;
import app.result.ResultCallback;
import transport.guard.Scheduler;
import transport.runtime.Request;
import transport.runtime.TransportEvent;
import transport.scheduling.TransportScheduler;
import transport.send.BackendTransport;
import transport.store.Engine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Logger;

/**
 * Runnable that performs one of several unrelated tasks, selected by {@code kind}.
 */
public final class ShopTask implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 8 have their own cases, and any other value takes
     * the default WebView fallback launch.
     */
    public final int kind;

    /**
     * The meaning of these positional arguments depends on kind. A value of the wrong type fails
     * with ClassCastException when run() casts it.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * No checks are made here. The argument order must match the casts of the case chosen by kind.
     */
    public ShopTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                List list = (List) first;
                ConfigHolder configHolder = (ConfigHolder) second;
                WorkContext workContext = (WorkContext) third;
                WorkDatabase workDatabase = (WorkDatabase) fourth;
                // Every element must be a WorkRecord. All records get the same transaction flag
                // before the whole list is handed to runAll.
                for (Object obj : list) {
                    WorkRecord record = (WorkRecord) obj;
                    record.setRunInTransaction(configHolder.value);
                }
                WorkRunner.runAll(workContext, workDatabase, list);
                break;
            }
            case 1: {
                AppResolver resolver = (AppResolver) first;
                ResolveInfo info = (ResolveInfo) second;
                ImageView icon = (ImageView) third;
                TextView txtLabel = (TextView) fourth;
                PackageManager packageManager = resolver.packageManager;
                Drawable d = info.loadIcon(packageManager);
                CharSequence label = info.loadLabel(packageManager);
                // Icon and label are loaded on the calling thread. The views are only updated by
                // the posted IconUpdate, never directly here.
                ResourcePool.post(new IconUpdate(icon, info, d, txtLabel, label, 0));
                break;
            }
            case 2: {
                ImageUploadFragment imageUploadFragment = (ImageUploadFragment) first;
                Bitmap bitmap = (Bitmap) second;
                String str1 = (String) third;
                String str2 = (String) fourth;
                // A null bitmap skips saving, but the DispatchRunnable at 173 is still posted with
                // the same strings.
                if (bitmap != null) {
                    File file;
                    Uri uri = imageUploadFragment.imageUri;
                    ImageLoader loader = imageUploadFragment.imageLoader;
                    // An existing image path is reused when it is non-blank. Otherwise the file
                    // name comes from imageId or a random UUID, e.g. "<id>.jpg" in the loader's
                    // directory.
                    if (uri != null && !StringUtils.isBlank(uri.getPath())) {
                        file = new File(imageUploadFragment.imageUri.getPath());
                    } else {
                        String id = imageUploadFragment.imageId;
                        if (id == null) {
                            id = UUID.randomUUID().toString();
                        }
                        file = new File(loader.directory, StringUtils.concat(id, ".jpg"));
                    }
                    imageUploadFragment.log("saveImage[%d, %d] file: %s", bitmap.getWidth(), bitmap.getHeight(), file.getAbsolutePath());
                    loader.getClass();
                    // Written as JPEG at quality 75.
                    loader.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 75);
                    // Storing the saved path makes the next save reuse the same file through the
                    // check at 156.
                    imageUploadFragment.imageUri = Uri.parse(file.getAbsolutePath());
                } else {
                    int i = ImageUploadFragment.DEFAULT_FLAGS;
                    imageUploadFragment.getClass();
                }
                ResourcePool.post(new DispatchRunnable(imageUploadFragment, str1, str2, 8));
                break;
            }
            case 3: {
                MultiplexCallback multiplexCallback = (MultiplexCallback) first;
                VoteService voteService = VoteService.instance;
                BaseView contentView = (ContentView) multiplexCallback.target;
                int i9 = ContentView.FLAGS;
                // The multiplex target must be a ContentView, since the cast fails otherwise.
                contentView.start();
                break;
            }
            case 4: {
                ShopManager shopManager = (ShopManager) first;
                PendingPurchaseCallback pendingPurchaseCallback = (PendingPurchaseCallback) second;
                BelsatroPurchaseData belsatroPurchaseData = (BelsatroPurchaseData) third;
                String str = (String) fourth;
                shopManager.getClass();
                // The timestamp is taken before the query starts and is handed to the listener
                // with the purchase data.
                long currentTimeMillis = System.currentTimeMillis();
                // Only purchases of type "inapp" are queried here.
                shopManager.queryPurchasesAsync("inapp", new PurchaseQueryListener(shopManager, currentTimeMillis, pendingPurchaseCallback, belsatroPurchaseData, str));
                break;
            }
            // Every failure inside the launch block below reports through notifyPurchaseError or a
            // warning rather than an exception. The exceptions are the argument checks, which
            // throw IllegalArgumentException, and the null-client and missing-product paths, which
            // return from run() directly.
            case 5: {
                // Launches the billing flow for a shop package.
                ShopManager shopManager2 = (ShopManager) first;
                BelsatroPurchaseData belsatroPurchaseData2 = (BelsatroPurchaseData) second;
                BelsatroShopData belsatroShopData = (BelsatroShopData) third;
                Activity activity = (ContestHostActivity) fourth;
                shopManager2.getClass();
                String packageKey = belsatroPurchaseData2.getPackageKey();
                String playID = belsatroPurchaseData2.getPlayID();
                // The click is logged before any check, so it is recorded even when the launch
                // fails right after.
                ShopManager.logPurchaseEvent("click", belsatroPurchaseData2, null, null);
                // A null billing client is reported with code -1 and nothing else is attempted.
                if (shopManager2.billingClient == null) {
                    shopManager2.notifyPurchaseError(belsatroPurchaseData2, -1, "Billing client is null");
                    return;
                }
                // productDetailsMap is keyed by play ID. A product missing from it ends the launch
                // with code -12 and a warning naming both the play ID and the package key.
                ProductDetails productDetails = (ProductDetails) shopManager2.productDetailsMap.get(playID);
                if (productDetails == null) {
                    shopManager2.warn("Could not begin billing flow, ProductDetail productID[%s] not found for package: %s", playID, packageKey);
                    shopManager2.notifyPurchaseError(belsatroPurchaseData2, -12, "No Product found for package: " + packageKey);
                    return;
                }
                ProductDetailsParamsBuilder obj2 = new ProductDetailsParamsBuilder((Object) null);
                obj2.productDetails = productDetails;
                // The offer token starts from the product's own offer details. A non-blank token
                // stored on the purchase data at 223 then overrides it, so that order decides
                // which token is sent.
                if (productDetails.getOfferDetails() != null) {
                    productDetails.getOfferDetails().getClass();
                    String str3 = productDetails.getOfferDetails().offerToken;
                    if (str3 != null) {
                        obj2.offerToken = str3;
                    }
                }
                String offerToken = belsatroPurchaseData2.getOfferToken();
                if (!StringUtils.isBlank(offerToken)) {
                    obj2.offerToken = offerToken;
                }
                // These defaults (both modes 0, enabled) stay in effect when no old subscription
                // is found or the product is not "subs". With them, the bundle gets no
                // prorationMode or oldSkuPurchaseToken.
                SubscriptionParamsBuilder subscriptionParamsBuilder = new SubscriptionParamsBuilder();
                subscriptionParamsBuilder.prorationMode = 0;
                subscriptionParamsBuilder.replacementMode = 0;
                subscriptionParamsBuilder.enabled = true;
                // Product details are checked here, and an offer token is checked only when the
                // product has subscriptionOfferDetails. Both checks run before the params object
                // is built.
                zzaa.zzc((ProductDetails) obj2.productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
                if (((ProductDetails) obj2.productDetails).subscriptionOfferDetails != null) {
                    zzaa.zzc((String) obj2.offerToken, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
                }
                ImmutableParams of = ImmutableLists.of(new ProductDetailsParams(obj2));
                ArrayList arrayList = new ArrayList(of);
                // For subscriptions, the stored purchases of this shop (PurchaseDataQuery with 3)
                // are scanned for one to replace. The first purchase with a non-empty play ID, a
                // play ID different from this product, and a purchase token is chosen. It becomes
                // the old purchase token with replacementMode 1.
                if ("subs".equals(productDetails.productType)) {
                    List<BelsatroPurchaseData> list2 = (List) BelsatroRealmHelper.read(new PurchaseDataQuery(belsatroShopData.getKey(), 3)).getData();
                    if (list2 != null) {
                        for (BelsatroPurchaseData belsatroPurchaseData3 : list2) {
                            String playID2 = belsatroPurchaseData3.getPlayID();
                            String purchaseToken = belsatroPurchaseData3.getPurchaseToken();
                            if (!TextUtils.isEmpty(playID2) && !TextUtils.equals(playID2, productDetails.productId) && !TextUtils.isEmpty(purchaseToken)) {
                                SubscriptionParamsBuilder subscriptionParamsBuilder2 = new SubscriptionParamsBuilder();
                                subscriptionParamsBuilder2.prorationMode = 0;
                                subscriptionParamsBuilder2.purchaseToken = purchaseToken;
                                subscriptionParamsBuilder2.replacementMode = 1;
                                SubscriptionParams subscriptionParams = subscriptionParamsBuilder2.build();
                                subscriptionParamsBuilder = new SubscriptionParamsBuilder();
                                subscriptionParamsBuilder.purchaseToken = (String) subscriptionParams.oldPurchaseToken;
                                subscriptionParamsBuilder.prorationMode = subscriptionParams.prorationMode;
                                subscriptionParamsBuilder.replacementMode = subscriptionParams.replacementMode;
                                subscriptionParamsBuilder.originalTransactionId = (String) subscriptionParams.originalExternalTransactionId;
                                // Only the first matching purchase is used, so at most one old
                                // subscription is replaced. Example: with purchases A (same
                                // product) and B (other product, token tB), tB is used.
                                break;
                            }
                        }
                    }
                }
                boolean hasProducts = !arrayList.isEmpty();
                boolean z = true;
                ArrayList arrayList2 = arrayList;
                if (!hasProducts) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                ProductDetailsParams productDetailsParams = (ProductDetailsParams) arrayList.get(0);
                // Every entry must be non-null and share the first entry's productType, with
                // play_pass_subs exempt. The loop at 280 also requires the same JSON packageName
                // unless either side is play_pass_subs.
                for (int i4 = 0; i4 < arrayList.size(); i4++) {
                    ProductDetailsParams productDetailsParams2 = (ProductDetailsParams) arrayList.get(i4);
                    if (productDetailsParams2 == null) {
                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    }
                    if (i4 != 0) {
                        ProductDetails productDetails2 = productDetailsParams2.productDetails;
                        if (!productDetails2.productType.equals(productDetailsParams.productDetails.productType) && !productDetails2.productType.equals("play_pass_subs")) {
                            throw new IllegalArgumentException("All products should have same ProductType.");
                        }
                    }
                }
                String optString = productDetailsParams.productDetails.json.optString("packageName");
                Iterator it = arrayList2.iterator();
                while (it.hasNext()) {
                    ProductDetailsParams productDetailsParams3 = (ProductDetailsParams) it.next();
                    if (!productDetailsParams.productDetails.productType.equals("play_pass_subs") && !productDetailsParams3.productDetails.productType.equals("play_pass_subs") && !optString.equals(productDetailsParams3.productDetails.json.optString("packageName"))) {
                        throw new IllegalArgumentException("All products must have the same package name.");
                    }
                }
                BillingFlowParams billingFlowParams = new BillingFlowParams(0);
                // hasPackageName is false when the first product's JSON has no packageName or an
                // empty one.
                if (!hasProducts || ((ProductDetailsParams) arrayList2.get(0)).productDetails.json.optString("packageName").isEmpty()) {
                    z = false;
                }
                billingFlowParams.hasPackageName = z;
                billingFlowParams.accountId = null;
                billingFlowParams.obfuscatedProfileId = null;
                billingFlowParams.subscriptionUpdateParams = subscriptionParamsBuilder.build();
                billingFlowParams.extraProducts = new ArrayList();
                billingFlowParams.isOfferPersonalized = false;
                billingFlowParams.productDetailsParamsList = zzai.zzj(arrayList2);
                BillingClient billingClient = shopManager2.billingClient;
                BillingResult billingResult;
                // Each failure path sets billingResult, logs an event through serviceHandle and
                // breaks out of this block. Only the path that starts ProxyBillingActivity falls
                // through to BillingResponses.OK.
                launch: {
                    // This first check logs its event but does not call updateState. Every later
                    // failure in the block also calls updateState with its result.
                    if (billingClient.connection == null || (InAppService) billingClient.connection.service == null) {
                        billingResult = BillingResponses.SERVICE_NOT_CONNECTED;
                        BillingServiceHandle billingServiceHandle0 = billingClient.serviceHandle;
                        zzgh event1 = BillingEventLogger.createEvent(12, 2, billingResult);
                        ((ResourcePool) billingServiceHandle0).logEvent(event1);
                        break launch;
                    }
                    if (!billingClient.isReady()) {
                        billingResult = BillingResponses.SERVICE_DISCONNECTED;
                        BillingServiceHandle billingServiceHandle = billingClient.serviceHandle;
                        zzgh event2 = BillingEventLogger.createEvent(2, 2, billingResult);
                        ((ResourcePool) billingServiceHandle).logEvent(event2);
                        billingClient.updateState(billingResult);
                        break launch;
                    }
                    ArrayList arrayList3 = new ArrayList();
                    arrayList3.addAll((ArrayList) billingFlowParams.extraProducts);
                    List productParamsList = (zzai) billingFlowParams.productDetailsParamsList;
                    Checks.checkNotNull(zzan.zza(arrayList3, null));
                    ProductDetailsParams productDetailsParams4 = (ProductDetailsParams) zzan.zza(productParamsList, null);
                    ProductDetails productDetails3 = productDetailsParams4.productDetails;
                    String str4 = productDetails3.productId;
                    String str5 = productDetails3.productType;
                    if (str5.equals("subs") && !billingClient.supportsSubscriptions) {
                        zzb.zzl("BillingClient", "Current client doesn't support subscriptions.");
                        billingResult = BillingResponses.SUBSCRIPTIONS_UNSUPPORTED;
                        BillingServiceHandle billingServiceHandle2 = billingClient.serviceHandle;
                        zzgh event3 = BillingEventLogger.createEvent(9, 2, billingResult);
                        ((ResourcePool) billingServiceHandle2).logEvent(event3);
                        billingClient.updateState(billingResult);
                        break launch;
                    }
                    // Any non-default extra needs supportsBuyIntentExtras. The extras are account
                    // id, profile id, original transaction id, a non-zero proration or replacement
                    // mode, a package name, or a personalized offer. hasPackageName alone is
                    // enough, so it is set whenever the first product has a packageName.
                    if (((String) billingFlowParams.accountId != null || (String) billingFlowParams.obfuscatedProfileId != null
                            || (String) ((SubscriptionParams) billingFlowParams.subscriptionUpdateParams).originalExternalTransactionId != null
                            || ((SubscriptionParams) billingFlowParams.subscriptionUpdateParams).prorationMode != 0
                            || ((SubscriptionParams) billingFlowParams.subscriptionUpdateParams).replacementMode != 0
                            || billingFlowParams.hasPackageName || billingFlowParams.isOfferPersonalized) && !billingClient.supportsBuyIntentExtras) {
                        zzb.zzl("BillingClient", "Current client doesn't support extra params for buy intent.");
                        billingResult = BillingResponses.EXTRA_PARAMS_UNSUPPORTED;
                        BillingServiceHandle billingServiceHandle3 = billingClient.serviceHandle;
                        zzgh event4 = BillingEventLogger.createEvent(18, 2, billingResult);
                        ((ResourcePool) billingServiceHandle3).logEvent(event4);
                        billingClient.updateState(billingResult);
                        break launch;
                    }
                    if (arrayList3.size() > 1 && !billingClient.supportsMultiItem) {
                        zzb.zzl("BillingClient", "Current client doesn't support multi-item purchases.");
                        billingResult = BillingResponses.MULTI_ITEM_UNSUPPORTED;
                        BillingServiceHandle billingServiceHandle4 = billingClient.serviceHandle;
                        zzgh event5 = BillingEventLogger.createEvent(19, 2, billingResult);
                        ((ResourcePool) billingServiceHandle4).logEvent(event5);
                        billingClient.updateState(billingResult);
                        break launch;
                    }
                    if (!productParamsList.isEmpty() && !billingClient.supportsProductDetails) {
                        zzb.zzl("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                        billingResult = BillingResponses.PRODUCT_DETAILS_UNSUPPORTED;
                        BillingServiceHandle billingServiceHandle5 = billingClient.serviceHandle;
                        zzgh event6 = BillingEventLogger.createEvent(20, 2, billingResult);
                        ((ResourcePool) billingServiceHandle5).logEvent(event6);
                        billingClient.updateState(billingResult);
                        break launch;
                    }
                    Future future = null;
                    int i2;
                    // Without buy-intent extras support, only the product id and type reach
                    // RetryTask, and no bundle is built. i2 records which path was taken for the
                    // failure event at 522.
                    if (billingClient.supportsBuyIntentExtras) {
                        boolean pendingPurchases = billingClient.supportsPendingPurchases;
                        boolean isAlternativeBillingAllowed = billingClient.enableAlternativeBilling;
                        String str6 = billingClient.billingVersion;
                        Bundle bundle = new Bundle();
                        bundle.putString("playBillingLibraryVersion", str6);
                        // Both modes go under the same "prorationMode" key, and replacementMode
                        // wins. Example: replacement 1 with proration 0 writes prorationMode=1.
                        // Replacement 0 with proration 0 writes nothing.
                        if (((SubscriptionParams) billingFlowParams.subscriptionUpdateParams).replacementMode != 0) {
                            bundle.putInt("prorationMode", ((SubscriptionParams) billingFlowParams.subscriptionUpdateParams).replacementMode);
                        } else if (((SubscriptionParams) billingFlowParams.subscriptionUpdateParams).prorationMode != 0) {
                            bundle.putInt("prorationMode", ((SubscriptionParams) billingFlowParams.subscriptionUpdateParams).prorationMode);
                        }
                        if (!TextUtils.isEmpty((String) billingFlowParams.accountId)) {
                            bundle.putString("accountId", (String) billingFlowParams.accountId);
                        }
                        if (!TextUtils.isEmpty((String) billingFlowParams.obfuscatedProfileId)) {
                            bundle.putString("obfuscatedProfileId", (String) billingFlowParams.obfuscatedProfileId);
                        }
                        if (billingFlowParams.isOfferPersonalized) {
                            bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                        }
                        if (!TextUtils.isEmpty((String) ((SubscriptionParams) billingFlowParams.subscriptionUpdateParams).oldPurchaseToken)) {
                            bundle.putString("oldSkuPurchaseToken", (String) ((SubscriptionParams) billingFlowParams.subscriptionUpdateParams).oldPurchaseToken);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("oldSkuPurchaseId", null);
                        }
                        if (!TextUtils.isEmpty((String) ((SubscriptionParams) billingFlowParams.subscriptionUpdateParams).originalExternalTransactionId)) {
                            bundle.putString("originalExternalTransactionId", (String) ((SubscriptionParams) billingFlowParams.subscriptionUpdateParams).originalExternalTransactionId);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("paymentsPurchaseParams", null);
                        }
                        if (pendingPurchases) {
                            bundle.putBoolean("enablePendingPurchases", true);
                        }
                        if (isAlternativeBillingAllowed) {
                            bundle.putBoolean("enableAlternativeBilling", true);
                        }
                        if (!arrayList3.isEmpty()) {
                            ArrayList<String> arrayList4 = new ArrayList<>();
                            ArrayList<String> arrayList5 = new ArrayList<>();
                            ArrayList<String> arrayList6 = new ArrayList<>();
                            ArrayList<String> arrayList7 = new ArrayList<>();
                            ArrayList<String> arrayList8 = new ArrayList<>();
                            Iterator iterator2 = arrayList3.iterator();
                            if (iterator2.hasNext()) {
                                Checks.checkNotNull(iterator2.next());
                                throw null;
                            }
                            if (!arrayList4.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", arrayList4);
                            }
                            if (arrayList3.size() > 1) {
                                ArrayList<String> arrayList9 = new ArrayList<>(arrayList3.size() - 1);
                                ArrayList<String> arrayList10 = new ArrayList<>(arrayList3.size() - 1);
                                if (1 < arrayList3.size()) {
                                    Checks.checkNotNull(arrayList3.get(1));
                                    throw null;
                                }
                                bundle.putStringArrayList("additionalSkus", arrayList9);
                                bundle.putStringArrayList("additionalSkuTypes", arrayList10);
                            }
                        } else {
                            // The first product is the primary item, so additionalSkus and
                            // additionalSkuTypes are sized size-1 and filled only from index 1.
                            // Example: products [P0, P1] give additionalSkus=[P1.productId] and
                            // SKU_OFFER_ID_TOKEN_LIST=[t0, t1].
                            ArrayList<String> arrayList11 = new ArrayList<>(productParamsList.size() - 1);
                            ArrayList<String> arrayList12 = new ArrayList<>(productParamsList.size() - 1);
                            ArrayList<String> arrayList13 = new ArrayList<>();
                            ArrayList<String> arrayList14 = new ArrayList<>();
                            ArrayList<String> arrayList15 = new ArrayList<>();
                            for (int i5 = 0; i5 < productParamsList.size(); i5++) {
                                ProductDetailsParams productDetailsParams5 = (ProductDetailsParams) productParamsList.get(i5);
                                ProductDetails productDetails4 = productDetailsParams5.productDetails;
                                if (!productDetails4.skuDetailsToken.isEmpty()) {
                                    arrayList13.add(productDetails4.skuDetailsToken);
                                }
                                // One offer token is added per product, in list order, even when
                                // it is null. This keeps positions aligned with the product list.
                                arrayList14.add(productDetailsParams5.offerToken);
                                if (!TextUtils.isEmpty(productDetails4.serializedDocId)) {
                                    arrayList15.add(productDetails4.serializedDocId);
                                }
                                if (i5 > 0) {
                                    arrayList11.add(((ProductDetailsParams) productParamsList.get(i5)).productDetails.productId);
                                    arrayList12.add(((ProductDetailsParams) productParamsList.get(i5)).productDetails.productType);
                                }
                            }
                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", arrayList14);
                            if (!arrayList13.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", arrayList13);
                            }
                            if (!arrayList15.isEmpty()) {
                                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", arrayList15);
                            }
                            if (!arrayList11.isEmpty()) {
                                bundle.putStringArrayList("additionalSkus", arrayList11);
                                bundle.putStringArrayList("additionalSkuTypes", arrayList12);
                            }
                        }
                        // SKU_OFFER_ID_TOKEN_LIST is always written by the product-list branch.
                        // That branch therefore needs supportsOfferTokens, or the launch ends with
                        // OFFER_TOKEN_UNSUPPORTED.
                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.supportsOfferTokens) {
                            billingResult = BillingResponses.OFFER_TOKEN_UNSUPPORTED;
                            BillingServiceHandle billingServiceHandle6 = billingClient.serviceHandle;
                            zzgh event7 = BillingEventLogger.createEvent(21, 2, billingResult);
                            ((ResourcePool) billingServiceHandle6).logEvent(event7);
                            billingClient.updateState(billingResult);
                            break launch;
                        }
                        // hasSkuPackageName feeds the request-kind choice at 495. It is true only
                        // when the first product's JSON has a non-empty packageName.
                        boolean hasSkuPackageName = false;
                        if (!TextUtils.isEmpty(productDetailsParams4.productDetails.json.optString("packageName"))) {
                            bundle.putString("skuPackageName", productDetailsParams4.productDetails.json.optString("packageName"));
                            hasSkuPackageName = true;
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("accountName", null);
                        }
                        // A non-empty PROXY_PACKAGE extra on the launching activity's intent is
                        // forwarded. It goes with that package's installed versionName, or
                        // "package not found" when it is not installed. A null intent is only
                        // logged.
                        Intent intentObj = ((Activity) activity).getIntent();
                        if (intentObj == null) {
                            zzb.zzl("BillingClient", "Activity's intent is null.");
                        } else if (!TextUtils.isEmpty(intentObj.getStringExtra("PROXY_PACKAGE"))) {
                            String stringExtra = intentObj.getStringExtra("PROXY_PACKAGE");
                            bundle.putString("proxyPackage", stringExtra);
                            String str7 = "package not found";
                            try {
                                str7 = billingClient.context.getPackageManager().getPackageInfo(stringExtra, 0).versionName;
                            } catch (PackageManager.NameNotFoundException ignored) {
                            }
                            bundle.putString("proxyPackageVersion", str7);
                        }
                        int i3;
                        // The request kind passed to BuyTask is chosen in a fixed order.
                        // Product-details support wins first, then update-params support combined
                        // with a skuPackageName, then pending-purchase support. Reordering these
                        // changes which request is sent.
                        if (billingClient.supportsProductDetails && !productParamsList.isEmpty()) {
                            i3 = 17;
                        } else if (billingClient.supportsUpdateParams && hasSkuPackageName) {
                            i3 = 15;
                        } else {
                            i3 = billingClient.supportsPendingPurchases ? 9 : 6;
                        }
                        // The task is scheduled with 5000 ms, and future.get below waits up to
                        // another 5000 ms. The thread running this task therefore blocks until the
                        // bundle arrives or the wait fails.
                        future = billingClient.scheduleTask(new BuyTask(billingClient, i3, str4, str5, billingFlowParams, bundle), 5000, null, billingClient.handler);
                        i2 = 78;
                    } else {
                        future = billingClient.scheduleTask(new RetryTask(billingClient, str4, str5, 3), 5000, null, billingClient.handler);
                        i2 = 80;
                    }
                    try {
                        // A null future means the task could not be scheduled. It is reported as
                        // SERVICE_DISCONNECTED.
                        if (future == null) {
                            billingResult = BillingResponses.SERVICE_DISCONNECTED;
                            BillingServiceHandle billingServiceHandle7 = billingClient.serviceHandle;
                            zzgh event8 = BillingEventLogger.createEvent(25, 2, billingResult);
                            ((ResourcePool) billingServiceHandle7).logEvent(event8);
                            billingClient.updateState(billingResult);
                            break launch;
                        }
                        // A non-zero response code in the returned bundle is turned into a
                        // BillingResult. The event code is 23 when a bundle came back, otherwise
                        // i2, which depends on the path that scheduled the task.
                        Bundle bundle2 = (Bundle) future.get((long) 5000, TimeUnit.MILLISECONDS);
                        int buyResponseCode = zzb.zzb(bundle2, "BillingClient");
                        String buyDebugMessage = zzb.zzh(bundle2, "BillingClient");
                        if (buyResponseCode != 0) {
                            zzb.zzl("BillingClient", "Unable to buy item, Error response code: " + buyResponseCode);
                            billingResult = BillingResponses.fromResponse(buyResponseCode, buyDebugMessage);
                            BillingServiceHandle billingServiceHandle8 = billingClient.serviceHandle;
                            zzgh event9 = BillingEventLogger.createEvent(bundle2 != null ? 23 : i2, 2, billingResult);
                            ((ResourcePool) billingServiceHandle8).logEvent(event9);
                            billingClient.updateState(billingResult);
                            break launch;
                        }
                        // The PendingIntent under "BUY_INTENT" is forwarded to
                        // ProxyBillingActivity, which is started from the given activity.
                        Intent intent2 = new Intent(activity, ProxyBillingActivity.class);
                        intent2.putExtra("BUY_INTENT", (PendingIntent) bundle2.getParcelable("BUY_INTENT"));
                        activity.startActivity(intent2);
                    } catch (TimeoutException e) {
                        zzb.zzm("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                        billingResult = BillingResponses.TIMEOUT;
                        BillingServiceHandle billingServiceHandle9 = billingClient.serviceHandle;
                        zzgh event10 = BillingEventLogger.createEvent(4, 2, billingResult);
                        ((ResourcePool) billingServiceHandle9).logEvent(event10);
                        billingClient.updateState(billingResult);
                        break launch;
                    } catch (CancellationException e2) {
                        zzb.zzm("BillingClient", "Time out while launching billing flow. Try to reconnect", e2);
                        billingResult = BillingResponses.TIMEOUT;
                        BillingServiceHandle billingServiceHandle10 = billingClient.serviceHandle;
                        zzgh event11 = BillingEventLogger.createEvent(4, 2, billingResult);
                        ((ResourcePool) billingServiceHandle10).logEvent(event11);
                        billingClient.updateState(billingResult);
                        break launch;
                    } catch (Exception e3) {
                        zzb.zzm("BillingClient", "Exception while launching billing flow. Try to reconnect", e3);
                        billingResult = BillingResponses.SERVICE_DISCONNECTED;
                        BillingServiceHandle billingServiceHandle11 = billingClient.serviceHandle;
                        zzgh event12 = BillingEventLogger.createEvent(5, 2, billingResult);
                        ((ResourcePool) billingServiceHandle11).logEvent(event12);
                        billingClient.updateState(billingResult);
                        break launch;
                    }
                    billingResult = BillingResponses.OK;
                }
                // A response code of 0 only means the flow was launched, not that a purchase
                // completed. The purchase data is kept in incompletePurchases, added under that
                // set's own lock.
                int responseCode = billingResult.responseCode;
                if (responseCode == 0) {
                    shopManager2.info("Shop Package[%s] billing flow launched", packageKey);
                    synchronized (shopManager2.incompletePurchases) {
                        shopManager2.info("Added incomplete purchase \ntype[%s]\npackage[%s]\nplayID[%s]", belsatroPurchaseData2.getType(), belsatroPurchaseData2.getPackageKey(), belsatroPurchaseData2.getPlayID());
                        shopManager2.incompletePurchases.add(belsatroPurchaseData2);
                    }
                } else {
                    shopManager2.warn("Billing error[%s] for package[%s] error: %s", ShopManager.responseCodeToString(responseCode), packageKey, billingResult.debugMessage);
                    // Response code 7 runs LooperTask(shopManager2, 1) through
                    // executeServiceRequest instead of reporting an error. In that case the
                    // purchase is neither reported as failed nor added to incompletePurchases.
                    if (responseCode == 7) {
                        shopManager2.executeServiceRequest(new LooperTask(shopManager2, 1));
                    } else {
                        shopManager2.notifyPurchaseError(belsatroPurchaseData2, responseCode, billingResult.debugMessage);
                    }
                }
                break;
            }
            case 6: {
                ShopManager shopManager3 = (ShopManager) second;
                String str9 = (String) third;
                List list3 = (List) first;
                ProductCallback productCallback = (ProductCallback) fourth;
                shopManager3.info("QueryProduct type[%s] list: %s", str9, list3);
                FontProviderBase fontProviderBase = new FontProviderBase();
                // With a null billing client, or a null or empty product list, this branch returns
                // without calling productCallback.
                if (shopManager3.billingClient != null && list3 != null && !list3.isEmpty()) {
                    if (list3.isEmpty()) {
                        throw new IllegalArgumentException("Product list cannot be empty.");
                    }
                    // Product types are collected without play_pass_subs, and more than one
                    // remaining type throws IllegalArgumentException. Example: [inapp,
                    // play_pass_subs] passes, while [inapp, subs] throws.
                    HashSet hashSet = new HashSet();
                    Iterator it7 = list3.iterator();
                    while (it7.hasNext()) {
                        ProductEntry productEntry = (ProductEntry) it7.next();
                        if (!"play_pass_subs".equals(productEntry.productType)) {
                            hashSet.add(productEntry.productType);
                        }
                    }
                    if (hashSet.size() > 1) {
                        throw new IllegalArgumentException("All products should be of the same product type.");
                    }
                    fontProviderBase.productList = zzai.zzj(list3);
                    BillingClient billingClient2 = shopManager3.billingClient;
                    ProductQuery productQuery = new ProductQuery(fontProviderBase);
                    Future future2 = null;
                    // When the client is not ready or lacks product-details support, the callback
                    // receives the failing result and an empty list synchronously.
                    if (!billingClient2.isReady()) {
                        BillingResult billingResult13 = BillingResponses.SERVICE_DISCONNECTED;
                        BillingServiceHandle billingServiceHandle12 = billingClient2.serviceHandle;
                        zzgh event13 = BillingEventLogger.createEvent(2, 7, billingResult13);
                        ((ResourcePool) billingServiceHandle12).logEvent(event13);
                        productCallback.onProductDetails(billingResult13, new ArrayList());
                        return;
                    } else if (!billingClient2.supportsProductDetails) {
                        zzb.zzl("BillingClient", "Querying product details is not supported.");
                        BillingResult billingResult14 = BillingResponses.PRODUCT_DETAILS_UNSUPPORTED;
                        BillingServiceHandle billingServiceHandle13 = billingClient2.serviceHandle;
                        zzgh event14 = BillingEventLogger.createEvent(20, 7, billingResult14);
                        ((ResourcePool) billingServiceHandle13).logEvent(event14);
                        productCallback.onProductDetails(billingResult14, new ArrayList());
                        return;
                    } else {
                        // The query is scheduled with a 30000 ms timeout and a RetryCallback. Once
                        // scheduling succeeds, this branch returns without calling productCallback
                        // itself.
                        future2 = billingClient2.scheduleTask(new RetryTask(billingClient2, productQuery, productCallback, 1), 30000, new RetryCallback(billingClient2, productCallback, 13), billingClient2.getHandler());
                        // A null future reports the client's disconnected result with an empty
                        // list.
                        if (future2 == null) {
                            BillingResult disconnectedResult = billingClient2.getDisconnectedResult();
                            BillingServiceHandle billingServiceHandle14 = billingClient2.serviceHandle;
                            zzgh event15 = BillingEventLogger.createEvent(25, 7, disconnectedResult);
                            ((ResourcePool) billingServiceHandle14).logEvent(event15);
                            productCallback.onProductDetails(disconnectedResult, new ArrayList());
                            return;
                        }
                        return;
                    }
                }
                return;
            }
            case 7: {
                TransportScheduler transportScheduler = (TransportScheduler) first;
                Request request = (Request) second;
                ResultCallback resultCallback = (ResultCallback) third;
                TransportEvent transportEvent = (TransportEvent) fourth;
                Logger logger2 = TransportScheduler.LOGGER;
                transportScheduler.getClass();
                Logger logger3 = TransportScheduler.LOGGER;
                try {
                    // Backends are looked up by the request's backendName. An unregistered name is
                    // reported to resultCallback as an IllegalArgumentException rather than
                    // thrown.
                    TransportBackend transportBackend = transportScheduler.backendRegistry.get(request.backendName);
                    if (transportBackend == null) {
                        String str2 = "Transport backend '" + request.backendName + "' is not registered";
                        logger3.warning(str2);
                        resultCallback.onResult(new IllegalArgumentException(str2));
                    } else {
                        BackendTransport backendTransport = (BackendTransport) transportBackend;
                        // The event returned by send, not the original one, is what gets scheduled
                        // on the engine.
                        TransportEvent event16 = backendTransport.send(transportEvent);
                        Scheduler scheduler = transportScheduler.scheduler;
                        TaggedCallback obj3 = new TaggedCallback(transportScheduler, request, event16, 17);
                        ((Engine) scheduler).execute(obj3);
                        // Success is reported once execute has returned for the scheduled
                        // TaggedCallback.
                        resultCallback.onResult(null);
                    }
                } catch (Exception e) {
                    // Failures from lookup, send or scheduling are logged and passed to
                    // resultCallback instead of propagating out of run().
                    logger3.warning("Error scheduling event " + e.getMessage());
                    resultCallback.onResult(e);
                }
                break;
            }
            case 8: {
                TwaLauncher twaLauncher = (TwaLauncher) first;
                SessionToken sessionToken = (SessionToken) second;
                Checks.checkNotNull(third);
                Runnable runnable = (Runnable) fourth;
                // Launching needs an established session. Without one, IllegalStateException is
                // thrown and the runnable is not run.
                if (twaLauncher.session != null) {
                    twaLauncher.launch(sessionToken, runnable);
                    return;
                } else {
                    throw new IllegalStateException("mSession is null in launchWhenSessionEstablished");
                }
            }
            // Opens WebViewFallbackActivity for the session token's URI. The status-bar colour,
            // navigation-bar colour and extra origins are read from this activity's manifest
            // meta-data.
            default: {
                List list2;
                TwaLauncher twaLauncher2 = (TwaLauncher) first;
                TwaConfig twaConfig = (TwaConfig) second;
                SessionToken sessionToken2 = (SessionToken) third;
                Runnable runnable2 = (Runnable) fourth;
                String str5 = twaLauncher2.origin;
                Context context = twaLauncher2.context;
                ((TwaCheck) twaConfig).getClass();
                Uri uri2 = sessionToken2.uri;
                Resources resources = context.getResources();
                Bundle bundle5 = null;
                // Meta-data is read for the component named by the context's own class. A missing
                // component or missing meta-data falls back to an empty Bundle, so every default
                // below applies.
                try {
                    PackageManager packageManager2 = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, context.getClass());
                    bundle5 = packageManager2.getActivityInfo(componentName, 128).metaData;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                if (bundle5 == null) {
                    bundle5 = new Bundle();
                }
                bundle5.getString("android.support.customtabs.trusted.DEFAULT_URL");
                int i6 = bundle5.getInt("android.support.customtabs.trusted.STATUS_BAR_COLOR", 17170443);
                bundle5.getInt("android.support.customtabs.trusted.STATUS_BAR_COLOR_DARK", i6);
                int i7 = bundle5.getInt("android.support.customtabs.trusted.NAVIGATION_BAR_COLOR", 17170443);
                bundle5.getInt("android.support.customtabs.trusted.NAVIGATION_BAR_COLOR_DARK", i7);
                bundle5.getInt("androix.browser.trusted.NAVIGATION_BAR_DIVIDER_COLOR", 17170445);
                bundle5.getInt("androix.browser.trusted.NAVIGATION_BAR_DIVIDER_COLOR_DARK", i7);
                bundle5.getInt("android.support.customtabs.trusted.SPLASH_IMAGE_DRAWABLE", 0);
                bundle5.getInt("android.support.customtabs.trusted.SPLASH_SCREEN_BACKGROUND_COLOR", 17170443);
                bundle5.getString("android.support.customtabs.trusted.FILE_PROVIDER_AUTHORITY");
                bundle5.getInt("android.support.customtabs.trusted.SPLASH_SCREEN_FADE_OUT_DURATION", 0);
                // This key holds a string-array resource id, not the origins themselves. The array
                // is only read when the key is present, and it is copied into an ArrayList for the
                // intent extra.
                if (bundle5.containsKey("android.support.customtabs.trusted.ADDITIONAL_TRUSTED_ORIGINS")) {
                    int i8 = bundle5.getInt("android.support.customtabs.trusted.ADDITIONAL_TRUSTED_ORIGINS");
                    list2 = Arrays.asList(resources.getStringArray(i8));
                } else {
                    list2 = null;
                }
                bundle5.getString("android.support.customtabs.trusted.FALLBACK_STRATEGY");
                String string = bundle5.getString("android.support.customtabs.trusted.DISPLAY_MODE");
                if (!"immersive".equals(string)) {
                    "sticky-immersive".equals(string);
                }
                bundle5.getString("android.support.customtabs.trusted.SCREEN_ORIENTATION");
                int i9 = bundle5.getInt("android.support.customtabs.trusted.METADATA_SHARE_TARGET", 0);
                if (i9 != 0) {
                    resources.getString(i9);
                }
                int i10 = WebViewFallbackActivity.requestCode;
                Intent intent3 = new Intent(context, WebViewFallbackActivity.class);
                intent3.putExtra("com.google.browser.examples.twawebviewfallback.WebViewFallbackActivity.LAUNCH_URL", uri2);
                // The meta-data colours are resource ids, resolved to colour values here before
                // going into the intent.
                intent3.putExtra("com.google.browser.examples.twawebviewfallback.WebViewFallbackActivity.KEY_STATUS_BAR_COLOR", ActivityCompat.getColor(context, i6));
                intent3.putExtra("com.google.browser.examples.twawebviewfallback.WebViewFallbackActivity.KEY_NAVIGATION_BAR_COLOR", ActivityCompat.getColor(context, i7));
                if (list2 != null) {
                    intent3.putStringArrayListExtra("com.google.browser.examples.twawebviewfallback.WebViewFallbackActivity.KEY_EXTRA_ORIGINS", new ArrayList(list2));
                }
                context.startActivity(intent3);
                // The runnable runs synchronously right after startActivity returns. A null
                // runnable is skipped.
                if (runnable2 != null) {
                    runnable2.run();
                    break;
                }
                break;
            }
        }
    }

    /**
     * Always builds kind 6. The parameter order differs from the fields: the list goes to first
     * and the shop manager to second, matching the casts in case 6.
     */
    public ShopTask(ShopManager shopManager, String str, List list, ProductCallback productCallback) {
        this.kind = 6;
        this.second = shopManager;
        this.third = str;
        this.first = list;
        this.fourth = productCallback;
    }
}
