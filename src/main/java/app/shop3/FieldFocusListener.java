package app.shop3;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

/** Told which subscription package the user picked. */
public interface FieldFocusListener {
    void onPackageSelected(BelsatroShopPackage shopPackage);
}
