package tasks;

import com.belsatro.sdk.activity.favourite.BelsatroFavouriteView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.favourite.BelsatroFavouriteData;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The favourite heart's Realm steps by kind: 0 reads whether the content is a favourite, 2 toggles
 * it (a favourite is stored under the content id); 1 and 3 show the resulting state.
 */
public final class FavouriteStateTask implements BelsatroRealmHelper.BelsatroTransaction<Boolean>, BelsatroRealmHelper.TransactionResultListener<Boolean> {
    public final BelsatroFavouriteView view;
    public final int kind;

    public FavouriteStateTask(BelsatroFavouriteView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public Boolean runTransaction(Realm realm) {
        RealmResults<BelsatroFavouriteData> stored = realm.where(BelsatroFavouriteData.class).equalTo("key", view.contentId).findAll();
        switch (kind) {
            case 0:
                return !stored.isEmpty();
            case 2: {
                if (!stored.isEmpty()) {
                    stored.deleteAllFromRealm();
                    return Boolean.FALSE;
                }
                BelsatroFavouriteData favourite = new BelsatroFavouriteData();
                favourite.setKey(view.contentId);
                realm.copyToRealmOrUpdate(favourite);
                return Boolean.TRUE;
            }
            default:
                throw new IllegalStateException("FavouriteStateTask kind " + kind);
        }
    }

    @Override
    public void onTransactionResult(Boolean result) {
        view.setFavourite(result);
        // A slot's heart changes the reminders (the read, kind 1, does not).
        if (kind == 3 && "timeslot".equals(view.contentType)) {
            notification.ConventionNotifications.reschedule();
        }
    }
}
