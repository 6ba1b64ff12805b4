/*
 * Click handler for the two buttons of a ManagedSubscriptionFragment. Mode 0 runs the fragment's
 * fallbackAction if it is set, and any other mode starts a purchase of the selected package
 * through the fragment's SubscriptionCallbacks.
 */
package app.shop3;

import android.view.View;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

import app.host.ContestHostActivity;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final int mode;
    public final ManagedSubscriptionFragment fragment;

    public SubscriptionClickListener(ManagedSubscriptionFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        ManagedSubscriptionFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                Runnable runnable = fragment.fallbackAction;
                if (runnable != null) {
                    runnable.run();
                }
                return;
            default:
                ContestHostActivity activity = fragment.getHostActivity();
                // Without a purchase listener or a host activity, the click does nothing.
                if (fragment.purchaseListener2 != null && activity != null) {
                    // The button is disabled before the lookup and stays disabled even when no
                    // purchase data or package is found; only showContent's non-renewing branch
                    // enables it again.
                    fragment.subscribeButton.setEnabled(false);
                    if (fragment.purchaseData != null) {
                        BelsatroShopPackage package1 = fragment.findSelectedPackage();
                        if (package1 != null) {
                            ((SubscriptionCallbacks) fragment.purchaseListener2).onPackageSelected(package1);
                        }
                    }
                }
                return;
        }
    }
}
