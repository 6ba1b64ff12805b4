/*
 * Handles shop screen load errors by mode: mode 0, used by the shop loader, stops the refresh
 * spinner; any other mode, such as the contest loader's 1, clears contest and participant data.
 * The error code and message are not used.
 */
package app.shop.ui;

import app.datastore.ErrorListener;

public final class ShopFailureHandler implements ErrorListener {
    public final int mode;
    public final ShopFragment fragment;

    public ShopFailureHandler(ShopFragment shopFragment, int mode) {
        this.mode = mode;
        this.fragment = shopFragment;
    }

    @Override
    public final void onError(int i, String str) {
        int mode = this.mode;
        ShopFragment shop = this.fragment;
        switch(mode) {
            case 0:
                shop.swipeRefresh.setRefreshing(false);
                return;
            default:
                shop.contestData = null;
                shop.participantData = null;
                return;
        }
    }
}
