package app.transaction;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.google.gson.stream.JsonReader;

import io.realm.Realm;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.core.AppContext;
import app.http.ApiConnection;
import app.api.MediaTypes;
import app.request.UserProfileRequest;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.google.gson.JsonObject;
import io.realm.RealmObject;
import okhttp3.RequestBody;

import messaging.MessageBus;

/**
 * The shop's small store steps, by kind: 1 stores the purchase a restore answered (first: the
 * request, second: the answer's reader); 10 hands a purchases query's answer to the listener
 * (first: ShopManager, second: the listener); 11 announces a saved purchase (message 50) once its
 * transaction succeeded (first: the status, second: the purchase). The account's: 2 stores the
 * images of a FetchMyImagesRequest page (second: the images); 3 makes a UserProfileRequest a PUT of
 * the stored profile, with the uploaded image's id when the request has one (first: the request,
 * second: its ApiConnection); 13 stores the register form's consent choices as the user's answers
 * (second: consent data or key → Boolean). The contests': 8 reads a participant again (second: the
 * participant) for the swipe-vote view. The image cards': 5 reads the image a picker chose
 * (first: the cards' DataSyncListener, second: its image key) and puts it first in the cards.
 */
public final class RegisterTransactionTask implements Realm.Transaction, PurchasesResponseListener, BelsatroRealmHelper.OnAfterTransactionListener,
        BelsatroRealmHelper.BelsatroTransaction<Object>, web.core.ImageLoadListener,
        BelsatroRealmHelper.BelsatroRealmRead {
    public final int kind;
    public final Object first;
    public final Object second;

    public RegisterTransactionTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void readRealm(Realm realm) {
        String imageKey = (String) second;
        com.belsatro.sdk.db.realm.model.image.BelsatroImageData image =
                com.belsatro.sdk.db.realm.model.image.BelsatroImageData.getImage(realm, imageKey);
        // An image that is not stored (yet) adds no card.
        if (image == null) {
            return;
        }
        com.belsatro.sdk.db.realm.model.image.BelsatroImageData copy = realm.copyFromRealm(image);
        app.model.ResourcePool.post(() -> ((app.result.ResultCallback) first).onResult(copy));
    }

    @Override
    public Object runTransaction(Realm realm) {
        BelsatroParticipantData participant = BelsatroParticipantData.getContestParticipant(realm, ((BelsatroParticipantData) second).getKey());
        return participant == null ? null : realm.copyFromRealm(participant);
    }

    @Override
    public void execute(Realm realm) {
        if (kind == 2) {
            realm.copyToRealmOrUpdate((Collection<RealmObject>) second);
            return;
        }
        if (kind == 13) {
            for (Map.Entry<?, ?> choice : ((Map<?, ?>) second).entrySet()) {
                Object consent = choice.getKey();
                String key = consent instanceof BelsatroSubConsentData ? ((BelsatroSubConsentData) consent).getKey()
                        : consent instanceof BelsatroConsentData ? ((BelsatroConsentData) consent).getKey() : String.valueOf(consent);
                BelsatroUserConsentData answer = new BelsatroUserConsentData();
                answer.setConsentKey(key);
                answer.setConsent(Boolean.TRUE.equals(choice.getValue()));
                realm.copyToRealmOrUpdate(answer);
            }
            return;
        }
        if (kind == 3) {
            BelsatroMyProfile profile = AppContext.instance.userSession.readMyProfile(realm);
            JsonObject body = profile == null ? new JsonObject() : BelsatroRealm.getGsonParser().toJsonTree(realm.copyFromRealm(profile)).getAsJsonObject();
            body.remove("internal_update_time");
            String imageKey = ((UserProfileRequest) first).userKey;
            if (imageKey != null) {
                body.addProperty("image_key", imageKey);
            }
            ((ApiConnection) second).setMethod("PUT", RequestBody.create(body.toString(), MediaTypes.JSON));
            return;
        }
        BelsatroPurchaseData purchaseData = (BelsatroPurchaseData) BelsatroRealm.getGsonParser().fromJson((JsonReader) second, BelsatroPurchaseData.class);
        if (purchaseData != null) {
            realm.copyToRealmOrUpdate(purchaseData);
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        ((PurchasesResponseListener) second).onQueryPurchasesResponse(billingResult, purchases);
    }

    @Override
    public void onAfterTransaction(boolean success) {
        if (success) {
            MessageBus.instance.send(50);
        }
    }

    /**
     * 14: the server logged the user out (second: the LogoutRequest): the session ends here too,
     * and the app signs in anonymously again as at the start.
     */
    @Override
    public void onSuccess() {
        if (kind == 14) {
            ((app.account.AccountFragment) first).printLog("User logged out");
            app.core.AppContext.instance.userSession.logout();
            app.datastore.DataHelpers.loginAnonymously(new providers.SettingsProvider(1));
        }
    }
}
