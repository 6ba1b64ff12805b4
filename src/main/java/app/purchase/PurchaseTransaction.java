/*
 * Realm write of one purchase, chosen by variant. Variants 0 and 1, used by the single-item and
 * subscription requests, upsert the purchase and do nothing when it is null. Any other variant
 * calls the model's own save.
 */
package app.purchase;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

import io.realm.Realm;

public final class PurchaseTransaction implements Realm.Transaction {
    public final BelsatroPurchaseData purchase;
    public final int variant;

    public PurchaseTransaction(BelsatroPurchaseData belsatroPurchaseData, int i) {
        this.variant = i;
        this.purchase = belsatroPurchaseData;
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.variant) {
            case 0:
                BelsatroPurchaseData belsatroPurchaseData = this.purchase;
                if (belsatroPurchaseData != null) {
                    // copyToRealmOrUpdate inserts the object, or replaces the stored one with the
                    // same primary key.
                    realm.copyToRealmOrUpdate(belsatroPurchaseData);
                    break;
                }
                break;
            case 1:
                int i = BuySubscriptionRequest.defaultFlag;
                BelsatroPurchaseData belsatroPurchaseData2 = this.purchase;
                if (belsatroPurchaseData2 != null) {
                    realm.copyToRealmOrUpdate(belsatroPurchaseData2);
                    break;
                }
                break;
            default:
                this.purchase.save(realm);
                break;
        }
    }
}
