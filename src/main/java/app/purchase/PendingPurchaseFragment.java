/*
 * Shows which package a stored purchase belongs to, using the key from the screen's link data. The
 * purchase is looked up in the realm store by an asynchronous read that returns only its package
 * key. The result is put into the text view while the fragment is still attached, and the content
 * phase starts in either case.
 */
package app.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

import app.callbacks.ContentFragment;
import app.db.RealmLookup;

/** The "pending_purchase" content: which stored purchase (the link's key) still waits for the store. */
public class PendingPurchaseFragment extends ContentFragment {
    public TextView packageView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pending_purchase;
    }

    @Override
    public void initViews(Bundle data, View initialView) {
        packageView = initialView.findViewById(R.id.pending_purchase_package);
    }

    @Override
    public void showContent(BelsatroScreenActivity activity, Bundle data) {
        final String key = new com.belsatro.sdk.util.engine.LinkEngine(data).getKey();
        BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<String>) realm -> {
            BelsatroPurchaseData purchase = RealmLookup.findFirst(realm, BelsatroPurchaseData.class, "key", key);
            // Gives null when no purchase has that key, and TextView shows null as empty text.
            return purchase != null ? purchase.getPackageKey() : null;
        }).onResult(packageKey -> {
            if (isAdded()) {
                packageView.setText(packageKey);
            }
            // Called even when the fragment is detached, so the loading phase always ends.
            startContentPhase2();
        }).runTransactionAsync();
    }
}
