/*
 * Shows the packages of one shop as a vertical list. initViews wires the adapter to a RecyclerView
 * and gives it the billing client as its price source. showContent fills the adapter from shopData
 * only when both the host activity and shopData are present. shopData, purchaseData and
 * selectionListener are public fields that the creating screen sets before content is shown. The
 * static pricePerMonth converts an offer price into an amount per 30 days.
 */
package app.shop3;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.store.OfferDetails;
import app.shop.BillingFragment;

public class ShopPackageListFragment extends BillingFragment {
    public FieldFocusListener selectionListener;

    // Bindable models
    public BelsatroShopData shopData;
    public BelsatroPurchaseData purchaseData;

    /**
     * Created in an instance initializer, so the adapter exists before initViews or showContent
     * runs; its item list is rebuilt on each showContent call.
     */
    public final PackageAdapter packageAdapter;
    {
        packageAdapter = new PackageAdapter();
    }

    /** The list is made inside the subscription screen, with no arguments of its own: it starts from empty ones. */
    public final void prepare() {
        setArgs(new Bundle());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.belsatro_shop_package_list_fragment;
    }

    @Override
    public final void initViews(Bundle savedInstanceState, View root) {
        RecyclerView packageRecyclerView = root.findViewById(R.id.shop_package_list);

        // The adapter takes the billing client held at this moment as its price source.
        packageAdapter.priceProvider = this.billingClient;
        packageRecyclerView.setAdapter(this.packageAdapter);

        packageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public final void showContent(BelsatroScreenActivity engineActivity, Bundle savedInstanceState) {
        if((getHostActivity() != null) && (shopData != null)) {
            // Clearing first means repeated showContent calls replace the list instead of
            // appending duplicates; null packages are skipped and each remaining one is added
            // under its key.
            packageAdapter.clearItems();
            packageAdapter.shopData = shopData;
            packageAdapter.purchaseData = purchaseData;
            packageAdapter.purchaseListener = selectionListener;

            List<BelsatroShopPackage> packageList = shopData.getPackages();
            for(int index = 0; index < packageList.size(); index++) {
                BelsatroShopPackage pack = packageList.get(index);
                if(pack != null) {
                    packageAdapter.addItem(pack, pack.getKey());
                }
            }

            packageAdapter.notifyDataSetChanged();
        }
    }

    /** Monthly price from the price micros and the billing period, e.g. "P3M". */
    public static float pricePerMonth(@NonNull final OfferDetails priceInfo) {
        // The period is read as one leading character, a count and a one-letter unit, so it
        // expects a single unit such as "P3M". For "P3M" the count is 3 and the unit is M, giving
        // 90 days. The divisor is then 90 / 30 = 3, and priceMicros of 2,990,000 yields 2990000 /
        // 3 / 1,000,000 ≈ 0.997.
        String period = (String) priceInfo.billingPeriod;
        int length = period.length();

        int periodCount = Integer.parseInt(period.substring(1, length - 1));
        char periodUnit = period.charAt(length - 1);

        Date rawResult = new Date(0);
        switch(periodUnit) {
            case 'D':
                rawResult.setTime(TimeUnit.DAYS.toMillis(1) * periodCount);
                break;

            case 'W':
                rawResult.setTime(TimeUnit.DAYS.toMillis(7) * periodCount);
                break;

            case 'M':
                rawResult.setTime(TimeUnit.DAYS.toMillis(30) * periodCount);
                break;

            case 'Y':
                rawResult.setTime(TimeUnit.DAYS.toMillis(365) * periodCount);
                break;
        }

        // Months count as 30 days and years as 365, so a yearly offer divides by 365 / 30 ≈ 12.17
        // rather than 12; 12,000,000 micros for "P1Y" gives about 0.99.
        Date month = new Date(TimeUnit.DAYS.toMillis(30));
        float divisor = (float) rawResult.getTime() / month.getTime();

        return (priceInfo.priceMicros / divisor) / 1000000;
    }
}
