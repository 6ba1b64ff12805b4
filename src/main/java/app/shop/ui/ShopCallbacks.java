/*
 * Receives the shop screen's load results and pull-to-refresh events and writes them into the
 * fragment and its adapter. onDataLoaded stores the shop data, sets the buy button text, attaches
 * and binds the header holder, and then asks the ShopManager for packages, whose answer arrives in
 * onPackagesLoaded and fills the list. onContestData stores contest and participant data in both
 * fragment and adapter and rebinds the holder when its needs match. All state lives in the
 * fragment; each instance only holds that reference.
 */
package app.shop.ui;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

import app.store.PackagesCallback;
import app.billing.ShopService;
import app.billing2.ShopManager;
import app.contest2.ContestDataListener;
import app.core.AppContext;
import app.datastore.DataCallback;
import app.format.PriceFormatter;
import app.sorting.ModeComparator;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShopCallbacks implements DataCallback, ContestDataListener, SwipeRefreshLayout.OnRefreshListener, PackagesCallback {
    public final ShopFragment fragment;

    public ShopCallbacks(ShopFragment shopFragment) {
        this.fragment = shopFragment;
    }

    /**
     * Reloads with 0, which loadShop sets as the shop cache timeout in place of its one-hour
     * default.
     */
    @Override
    public final void onRefresh() {
        int state = ShopFragment.DEFAULT_STATE;
        this.fragment.loadShop(0);
    }

    /**
     * Rebuilds the list from scratch: clear, header back at position 0, an optional
     * out-of-free-votes row at index 1, then the packages in sorted order.
     */
    @Override
    public final void onPackagesLoaded(ArrayList arrayList) {
        ShopFragment shop = this.fragment;
        shop.adapter.clearItems();
        // The kept package is chosen anew from this load's packages.
        shop.adapter.totalVotes = 0;
        shop.adapter.freeVotes = 0;
        shop.adapter.addHeaderView(shop.portraitContainer, 0);
        BelsatroContestData belsatroContestData = shop.contestData;
        if(belsatroContestData != null && belsatroContestData.isRenewEnabled()) {
            shop.adapter.insertItem(1, "TYPE_OUT_OF_FREE_VOTES", null, 1);
        }
        // The list shows packages in the order this mode-5 comparator gives, not the order they
        // were received.
        ModeComparator comparatorCode = new ModeComparator(5);
        Collections.sort(arrayList, comparatorCode);
        for (int i = 0; i < arrayList.size(); i++) {
            ShopAdapter shopAdapter = shop.adapter;
            BelsatroShopPackage shopPackage = (BelsatroShopPackage) arrayList.get(i);
            // remembers the package with the highest price per vote
            double pricePerVote = (double) shopPackage.getPrice() / shopPackage.getVoteCount();
            long voteCount = shopAdapter.totalVotes;
            // The adapter's freeVotes holds the kept package's price and totalVotes its vote
            // count. Example: price 100 for 10 votes is kept first because no votes are stored
            // yet, then price 300 for 20 votes gives 15 > 10 and replaces it.
            if (voteCount == 0 || pricePerVote > ((double) shopAdapter.freeVotes / voteCount)) {
                shopAdapter.freeVotes = shopPackage.getPrice();
                shopAdapter.totalVotes = shopPackage.getVoteCount();
            }
            shopAdapter.addItem(shopPackage, shopPackage.getKey());
        }
        shop.loadingBar.setVisibility(View.GONE);
        shop.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onContestData(BelsatroContestData belsatroContestData, List list) {
        ShopFragment shop = this.fragment;
        shop.contestData = belsatroContestData;
        // The first entry of the list is taken as the participant; an empty list gives none.
        shop.participantData = list.isEmpty() ? null : (BelsatroParticipantData) list.get(0);
        ShopAdapter shopAdapter = shop.adapter;
        shopAdapter.contestData = belsatroContestData;
        shopAdapter.participantData = shop.participantData;
        // The holder is rebound only when its contest and participant needs match the new data;
        // otherwise it keeps its old content.
        if(shop.itemHolder != null && shop.isHolderValid()) {
            BelsatroShopPackage selected = null;
            // The loop keeps the last non-null selected item, so with no selection the selected
            // package becomes null.
            for (BelsatroShopPackage belsatroShopPackage : shop.adapter.<BelsatroShopPackage>getSelectedItems()) {
                if (belsatroShopPackage != null) {
                    selected = belsatroShopPackage;
                }
            }
            shop.selectedPackage = selected;
            ShopItemHolder shopItemHolder = shop.itemHolder;
            if (shopItemHolder != null) {
                shopItemHolder.bind();
            }
            shop.adapter.notifyDataSetChanged();
        }
        // The out-of-free-votes row is inserted here as well as in onPackagesLoaded, each time
        // contest data with renewal enabled arrives.
        if(belsatroContestData != null && belsatroContestData.isRenewEnabled()) {
            shop.adapter.insertItem(1, "TYPE_OUT_OF_FREE_VOTES", null, 1);
            shop.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDataLoaded(Object obj) {
        // A null result only stops the refresh spinner; the screen keeps its previous shop data.
        BelsatroShopData shopData = (BelsatroShopData) obj;
        ShopFragment shop = this.fragment;
        shop.swipeRefresh.setRefreshing(false);
        if (shopData != null) {
            shop.shopData = shopData;
            String text = shopData.getOkButton().getText();
            // The button text is a template filled by PriceFormatter with the selected package,
            // contest and participant current at this moment; an empty template falls back to the
            // buy_button string.
            if (StringUtils.isEmpty(text)) {
                text = AppContext.getString(R.string.buy_button);
            }
            PriceFormatter formatter = new PriceFormatter(shopData, shop.selectedPackage);
            formatter.contestData = shop.contestData;
            formatter.participantData = shop.participantData;
            shop.purchaseButton.setText(formatter.format(text));
            shop.adapter.shopData = shopData;
            // attachHolder runs before the validity check because it may create the holder that
            // isHolderValid inspects.
            shop.attachHolder(shopData);
            if (shop.isHolderValid()) {
                BelsatroShopPackage selected = null;
                for (BelsatroShopPackage belsatroShopPackage : shop.adapter.<BelsatroShopPackage>getSelectedItems()) {
                    if (belsatroShopPackage != null) {
                        selected = belsatroShopPackage;
                    }
                }
                shop.selectedPackage = selected;
                ShopItemHolder shopItemHolder = shop.itemHolder;
                if (shopItemHolder != null) {
                    shopItemHolder.bind();
                }
            }
            // Packages are requested only after the shop data is stored; their result goes to a
            // new instance whose onPackagesLoaded rebuilds the list.
            ShopService service = shop.billingClient;
            if (service != null) {
                ((ShopManager) service).loadPackages(shopData, new ShopCallbacks(shop));
            }
        }
    }
}
