/*
 * Success callback for the city save in CitySelectFragment. After the Realm transaction succeeds
 * it queues a UserProfileRequest built with null, then makes the fragment go back.
 */
package app.callbacks;

import app.location.CitySelectListener;
import network.RequestQueue;
import app.request.UserProfileRequest;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

public final class TransactionSuccessHandler implements BelsatroRealmHelper.TransactionSuccessListener, CitySelectListener {

    public final CitySelectFragment fragment;

    public TransactionSuccessHandler(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        RequestQueue.getInstance().add(new UserProfileRequest(null));

        fragment.goBack();
    }
}
