/*
 * Handles the shop screen's asynchronous results, branching on kind. Kind 0 re-enables the title
 * and resumes the second content phase; kind 1 carries out after-purchase navigation from a
 * navigation record; any other kind chooses between the managed-subscription view and the package
 * list from the stored purchase. The managed path feeds back into the screen either through
 * startContentPhase2 directly or via a stored-subscription check answered by AccessCheckCallback.
 */
package app.shop3;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import app.callbacks.ImageClickListener;
import app.result.ResultCallback;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.purchase.PurchaseSubscriptionData;

import java.util.List;

public final class PurchaseResultCallback implements ResultCallback {
    public final int kind;
    public final ShopSubscriptionFragment screen;

    public PurchaseResultCallback(ShopSubscriptionFragment screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onResult(Object resultObj) {
        int kind = this.kind;
        ShopSubscriptionFragment f = this.screen;
        switch (kind) {
            case 0 -> {
                f.titleView.setEnabled(true);
                f.startContentPhase2();
            }
            case 1 -> {
                BelsatroNavigationData nav = (BelsatroNavigationData) resultObj;
                String dest;
                // A null record logs a warning and leaves the screen untouched, since the view
                // clearing below has not run yet.
                if (nav == null) {
                    f.logWarning("Unable to perform after purchase navigation[null]");
                    return;
                }
                f.contentContainer.removeAllViews();
                if (!nav.isCloseCurrentScreen()) {
                    // Copying the arguments lets the new frame get extra keys without changing the
                    // screen's own bundle; the destination prefers a non-empty shop_redirect
                    // argument over the record's internal URL.
                    Bundle navArgs = f.arguments != null ? new Bundle(f.arguments) : new Bundle();
                    dest = null;
                    if (f.arguments != null) {
                        dest = f.arguments.getString("shop_redirect", null);
                    }
                    if (TextUtils.isEmpty(dest)) {
                        dest = nav.getInternalUrl();
                    }
                    if (!TextUtils.isEmpty(dest)) {
                        navArgs.putString("intent_internal_url", dest);
                    }
                    f.logDebug("after purchase navigation[replace self] self: %s", dest);
                    // The error URL is stored even when no destination was found, so the target
                    // frame always receives that key.
                    navArgs.putString("intent_error_internal_url", nav.getErrorInternalUrl());
                    Fragment frame = BelsatroNavigationData.getTargetFrame(f.getHostActivity(), navArgs);
                    if (frame != null) {
                        frame.setArguments(navArgs);
                    }
                    f.pushFragment(frame, false);
                    return;
                }
                // Closing branch: the same redirect-over-internal-URL choice, but the destination
                // is opened through a click listener and this screen is finished whether or not
                // one was found.
                dest = null;
                if (f.arguments != null) {
                    dest = f.arguments.getString("shop_redirect", null);
                }
                if (TextUtils.isEmpty(dest)) {
                    dest = nav.getInternalUrl();
                }
                if (!TextUtils.isEmpty(dest)) {
                    ImageClickListener imgClick = new ImageClickListener();
                    imgClick.setInternalUrl(dest);
                    imgClick.extras.putString("intent_error_internal_url", nav.getErrorInternalUrl());
                    imgClick.launch();
                }
                f.logDebug("after purchase navigation[close current screen] self: %s", dest);
                f.finishScreen();
            }
            default -> {
                if (f.purchaseData != null) {
                    PurchaseSubscriptionData subData = f.purchaseData.getSubscriptionData();
                    if (subData != null && subData.hasAccess()) {
                        ManagedSubscriptionFragment ms = new ManagedSubscriptionFragment();
                        // Kind 5 purchase callbacks and a DeferredAction of kind 2, which shows
                        // the package list, are wired in before the view is swapped in.
                        ms.purchaseListener2 = new SubscriptionCallbacks(f, 5);
                        ms.shopData = f.shopData;
                        ms.purchaseData = f.purchaseData;
                        ms.fallbackAction = new DeferredAction(f, 2);
                        // The manage button is shown only when replaceContent reports that the
                        // swap happened.
                        if (f.replaceContent(ms, Boolean.FALSE)) {
                            f.setManageButtonVisible(true);
                        }
                        if (f.purchaseData != null && f.shopData != null) {
                            // find the package that the active purchase belongs to
                            BelsatroShopPackage pkg = null;
                            List<BelsatroShopPackage> pkgs = f.shopData.getPackages();
                            int i = 0;
                            int size = pkgs.size();
                            // The scan has no break, so with duplicate keys the last match wins;
                            // e.g. packages with keys a, b, a and purchase key a pick index 2.
                            while (i < size) {
                                BelsatroShopPackage candidate = pkgs.get(i);
                                if (candidate.getKey().equals(f.purchaseData.getPackageKey())) {
                                    pkg = candidate;
                                }
                                i++;
                            }
                            // With no matching package the access check is skipped and content
                            // loading continues directly.
                            if (pkg == null) {
                                f.startContentPhase2();
                                return;
                            }
                            f.checkStoredSubscription(new AccessCheckCallback(f));
                            return;
                        }
                        f.startContentPhase2();
                        return;
                    }
                }
                // No purchase, or a subscription without access, shows the plain package list.
                f.showPackageList();
                f.startContentPhase2();
            }
        }
    }
}
