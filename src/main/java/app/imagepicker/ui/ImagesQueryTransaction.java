/*
 * Looks up the stored Realm images for a list of keys and returns detached copies in key order;
 * every kind runs this same lookup.
 */
package app.imagepicker.ui;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public final class ImagesQueryTransaction implements BelsatroRealmHelper.BelsatroTransaction
{
    public final int kind;
    public final String[] keys;

    public ImagesQueryTransaction(final int kind, final String[] keys)
    {
        this.kind = kind;
        this.keys = keys;
    }

    @Override
    public Object runTransaction(final Realm db)
    {
        switch (kind) {
            case 0:
            default:
                    int i = 0;
                    List<BelsatroImageData> items = new ArrayList<>();
                    for (int n = keys.length; i < n; ++i) {
                        // Keys with no stored image are skipped, so an empty or all-unknown array
                        // yields an empty list.
                        BelsatroImageData image = BelsatroImageData.getImage(db, keys[i]);
                        if (image != null) {
                            // copyFromRealm makes an unmanaged copy that can still be used after
                            // the transaction's Realm closes.
                            items.add(db.copyFromRealm(image));
                        }
                    }
                return items;
        }
    }
}
