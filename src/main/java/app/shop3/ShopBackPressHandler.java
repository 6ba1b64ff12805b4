/*
 * Handles back presses for the shop screen by popping its child back stack and re-attaching the
 * screen's shop and purchase data, listeners and manage-button state to whichever frame the
 * container then holds. It returns false only when there is nothing to pop, letting the host
 * handle back itself.
 */
package app.shop3;

import androidx.fragment.app.Fragment;

import app.common.BackPressHandler;

import com.belsatro.sdk.R;

public final class ShopBackPressHandler implements BackPressHandler {
    public final ShopSubscriptionFragment screen;

    public ShopBackPressHandler(ShopSubscriptionFragment screen) {
        this.screen = screen;
    }


    @Override
    public final boolean onBackPressed() {
        if (screen.getChildFragmentManager().getBackStackEntryCount() <= 0) {
            return false;
        }
        screen.getChildFragmentManager().popBackStack();
        final ShopSubscriptionFragment fragment = screen;
        if (fragment.getHostContext() != null) {
            // rebind the shop state to the frame that is shown again after popping
            Fragment frame = fragment.getChildFragmentManager().findFragmentById(R.id.shop_subscription_article_container);
            if (frame instanceof ManagedSubscriptionFragment) {
                final ManagedSubscriptionFragment managed = (ManagedSubscriptionFragment) frame;
                managed.shopData = fragment.shopData;
                managed.purchaseData = fragment.purchaseData;
                // Kind 1 shows the package list when run, the same outcome as the kind 2 action
                // the managed view gets when first created.
                managed.fallbackAction = new DeferredAction(fragment, 1);
                // The managed view's subscribe buys again, as when it was first shown.
                managed.purchaseListener2 = new SubscriptionCallbacks(fragment, 5);
                fragment.setManageButtonVisible(true);
            } else {
                // Any other frame is left as is and the press still counts as handled.
                if (!(frame instanceof ShopPackageListFragment)) {
                    return true;
                }
                final ShopPackageListFragment list = (ShopPackageListFragment) frame;
                list.selectionListener = fragment.packageSelectListener;
                list.purchaseData = fragment.purchaseData;
                list.shopData = fragment.shopData;
                // The list restarts its second loading phase with the rebound data, and the manage
                // button is hidden while the list shows.
                list.startLoadingPhase2();
                fragment.setManageButtonVisible(false);
            }
            return true;
        }
        return true;
    }

    public final boolean onUpPressed() {
        return false;
    }
}
