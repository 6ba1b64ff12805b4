package app.billing;

import android.app.Activity;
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

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;

import app.apps.AppResolver;
import app.apps.IconUpdate;
import app.billing2.LooperTask;
import app.billing2.PurchaseQueryListener;
import app.billing2.ShopManager;
import app.bridge.TaggedCallback;
import app.check.TwaCheck;
import androidx.core.app.ActivityCompat;
import app.content.ContentView;
import app.contest.vote.VoteService;
import app.datastore.BaseView;
import app.host.ContestHostActivity;
import emoji.compat.DispatchRunnable;
import app.image3.ImageLoader;
import app.lifecycle.views.PendingPurchaseCallback;
import app.model.ConfigHolder;
import app.model.ResourcePool;
import app.query.PurchaseDataQuery;
import app.sdk.MultiplexCallback;
import app.tabs.SessionToken;
import app.util.StringUtils;
import app.twa.TwaConfig;
import com.google.androidbrowserhelper.trusted.TwaLauncher;
import app.twa.WebViewFallbackActivity;
import app.upload.ImageUploadFragment;
import app.util.Checks;
import app.work.WorkContext;
import transport.backend.TransportBackend;
import app.result.ResultCallback;
import guard.Scheduler;
import transport.Request;
import transport.runtime.TransportEvent;
import transport.scheduling.TransportScheduler;
import transport.send.BackendTransport;
import transport.store.Engine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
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
                BillingFlowParams.ProductDetailsParams.Builder obj2 = BillingFlowParams.ProductDetailsParams.newBuilder();
                obj2.setProductDetails(productDetails);
                // The offer token starts from the product's own offer details. A non-blank token
                // stored on the purchase data then overrides it, so that order decides which
                // token is sent.
                if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                    String str3 = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                    if (str3 != null) {
                        obj2.setOfferToken(str3);
                    }
                }
                String offerToken = belsatroPurchaseData2.getOfferToken();
                if (!StringUtils.isBlank(offerToken)) {
                    obj2.setOfferToken(offerToken);
                }
                // Without an old subscription to replace, the flow gets no update params.
                BillingFlowParams.SubscriptionUpdateParams.Builder subscriptionParamsBuilder = null;
                ArrayList arrayList = new ArrayList();
                arrayList.add(obj2.build());
                // For subscriptions, the stored purchases of this shop (PurchaseDataQuery with 3)
                // are scanned for one to replace. The first purchase with a non-empty play ID, a
                // play ID different from this product, and a purchase token is chosen. It becomes
                // the old purchase token with replacementMode 1.
                if ("subs".equals(productDetails.getProductType())) {
                    List<BelsatroPurchaseData> list2 = (List) BelsatroRealmHelper.read(new PurchaseDataQuery(belsatroShopData.getKey(), 3)).getData();
                    if (list2 != null) {
                        for (BelsatroPurchaseData belsatroPurchaseData3 : list2) {
                            String playID2 = belsatroPurchaseData3.getPlayID();
                            String purchaseToken = belsatroPurchaseData3.getPurchaseToken();
                            if (!TextUtils.isEmpty(playID2) && !TextUtils.equals(playID2, productDetails.getProductId()) && !TextUtils.isEmpty(purchaseToken)) {
                                subscriptionParamsBuilder = BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(purchaseToken).setSubscriptionReplacementMode(1);
                                // Only the first matching purchase is used, so at most one old
                                // subscription is replaced. Example: with purchases A (same
                                // product) and B (other product, token tB), tB is used.
                                break;
                            }
                        }
                    }
                }
                BillingFlowParams.Builder billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(arrayList);
                if (subscriptionParamsBuilder != null) {
                    billingFlowParams.setSubscriptionUpdateParams(subscriptionParamsBuilder.build());
                }
                BillingClient billingClient = shopManager2.billingClient;
                BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams.build());
                // A response code of 0 only means the flow was launched, not that a purchase
                // completed. The purchase data is kept in incompletePurchases, added under that
                // set's own lock.
                int responseCode = billingResult.getResponseCode();
                if (responseCode == 0) {
                    shopManager2.info("Shop Package[%s] billing flow launched", packageKey);
                    synchronized (shopManager2.incompletePurchases) {
                        shopManager2.info("Added incomplete purchase \ntype[%s]\npackage[%s]\nplayID[%s]", belsatroPurchaseData2.getType(), belsatroPurchaseData2.getPackageKey(), belsatroPurchaseData2.getPlayID());
                        shopManager2.incompletePurchases.add(belsatroPurchaseData2);
                    }
                } else {
                    shopManager2.warn("Billing error[%s] for package[%s] error: %s", ShopManager.responseCodeToString(responseCode), packageKey, billingResult.getDebugMessage());
                    // Response code 7 runs LooperTask(shopManager2, 1) through
                    // executeServiceRequest instead of reporting an error. In that case the
                    // purchase is neither reported as failed nor added to incompletePurchases.
                    if (responseCode == 7) {
                        shopManager2.executeServiceRequest(new LooperTask(shopManager2, 1));
                    } else {
                        shopManager2.notifyPurchaseError(belsatroPurchaseData2, responseCode, billingResult.getDebugMessage());
                    }
                }
                break;
            }
            case 6: {
                ShopManager shopManager3 = (ShopManager) second;
                String str9 = (String) third;
                List list3 = (List) first;
                ProductDetailsResponseListener productCallback = (ProductDetailsResponseListener) fourth;
                shopManager3.info("QueryProduct type[%s] list: %s", str9, list3);
                // With a null billing client, or a null or empty product list, this branch returns
                // without calling productCallback.
                if (shopManager3.billingClient != null && list3 != null && !list3.isEmpty()) {
                    BillingClient billingClient2 = shopManager3.billingClient;
                    // The product list's checks (not empty, one product type) are the params
                    // builder's. The client answers productCallback, with an empty list on failure.
                    billingClient2.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(list3).build(), productCallback);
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
    public ShopTask(ShopManager shopManager, String str, List list, ProductDetailsResponseListener productCallback) {
        this.kind = 6;
        this.second = shopManager;
        this.third = str;
        this.first = list;
        this.fourth = productCallback;
    }
}
