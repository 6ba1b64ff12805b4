package conventionview;

import android.view.View;

import com.belsatro.sdk.activity.convention.ConventionNotificationSettingsView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;

import app.db.RealmLookup;
import io.realm.Realm;

/**
 * The reminder preview of the settings card: reads the convention's first venue and shows the card
 * with the venue's name, or hides it when the convention has no venue.
 */
public final class VenueDataCallback implements BelsatroRealmHelper.BelsatroTransaction<BelsatroVenueData>, BelsatroRealmHelper.TransactionResultListener<BelsatroVenueData> {
    public final ConventionNotificationSettingsView view;

    public VenueDataCallback(ConventionNotificationSettingsView view) {
        this.view = view;
    }

    @Override
    public BelsatroVenueData runTransaction(Realm realm) {
        BelsatroConventionData convention = RealmLookup.findFirst(realm, BelsatroConventionData.class, "key", view.conventionKey);
        if (convention == null || convention.getVenues() == null || convention.getVenues().isEmpty()) {
            return null;
        }
        return realm.copyFromRealm(convention.getVenues().first());
    }

    @Override
    public void onTransactionResult(BelsatroVenueData venue) {
        view.venueData = venue;
        if (venue != null) {
            view.reminderLabel.setText(venue.getTitle());
        }
        view.cardView.setVisibility(venue != null ? View.VISIBLE : View.GONE);
    }
}
