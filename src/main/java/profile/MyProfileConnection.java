package profile;

import java.util.Date;
import java.util.Map;

import app.bridge.TaggedCallback;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

/**
 * The live record of my profile: an update (when it changed, its values: name, email, gender,
 * year_of_birth, consents) refreshes the stored profile from the server when it is newer and
 * applies the values (bridge TaggedCallback's transaction).
 */
public final class MyProfileConnection {
    public void onProfileChanged(Date updated, Map values) {
        BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new TaggedCallback(this, updated, values, 0)).runTransactionAsync();
    }
}
