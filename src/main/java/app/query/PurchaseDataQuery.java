package app.query;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

import io.realm.Realm;

/** Reads the stored purchases of a shop (kind 3), copied out of the store. */
public final class PurchaseDataQuery implements BelsatroRealmHelper.BelsatroTransaction {
    public final String shopKey;
    public final int kind;

    public PurchaseDataQuery(String shopKey, int kind) {
        this.shopKey = shopKey;
        this.kind = kind;
    }

    @Override
    public Object runTransaction(Realm realm) {
        return realm.copyFromRealm(BelsatroPurchaseData.getShopPurchases(realm, shopKey));
    }
}
