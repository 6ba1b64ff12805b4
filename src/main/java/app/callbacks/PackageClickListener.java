/*
 * Passes a tapped package row's item to its adapter's purchase listener. The adapter and item are
 * cast on click, so they must be a PackageAdapter and a BelsatroShopPackage.
 */
package app.callbacks;

import android.view.View;

import app.shop3.PackageAdapter;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

/** A click on a package row (mode 3: a subscription package tells the adapter's listener). */
public final class PackageClickListener implements View.OnClickListener {
    public final int mode;
    public final Object adapter;
    public final Object item;

    public PackageClickListener(int mode, Object adapter, Object item) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        PackageAdapter packageAdapter = (PackageAdapter) adapter;
        // With no listener set, the click does nothing.
        if (packageAdapter.purchaseListener != null) {
            packageAdapter.purchaseListener.onPackageSelected((BelsatroShopPackage) item);
        }
    }
}
