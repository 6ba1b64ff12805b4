/*
 * Serves three callback interfaces from one key and one request type number. runTransaction reads
 * by key and returns a detached copy of a stored object, a Boolean flag, a live result, or null
 * when nothing matches. execute writes: type 13 stamps a shop's update time and every other type
 * runs a TestConventionDataCreator routine. onConfirm always starts a type-13 write for the same
 * key and runs it synchronously.
 */
package app.datastore;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionData;
import com.belsatro.sdk.db.realm.model.convention.TestConventionDataCreator;
import com.belsatro.sdk.db.realm.model.convo.ConvoData;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedPageData;
import com.belsatro.sdk.db.realm.model.feed.TopicData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.PurchaseSubscriptionData;

import io.realm.Realm;

import app.db.RealmLookup;

import java.util.Date;

import app.request.ConfirmCallback;

///
/// Realm transactions that read or update one object by key, chosen by request type
///
public final class DataTransaction
    implements BelsatroRealmHelper.BelsatroTransaction, ConfirmCallback, Realm.Transaction
{

    /**
     * A number's meaning depends on the method: runTransaction handles the read types, while
     * execute has its own branches only for 13 and 25 and sends every other value, read types
     * included, to its default branch.
     */
    public final int requestType;
    /**
     * Which field the key is matched against depends on the type, for example key, consentKey,
     * purchaseToken, participantKey or shopKey.
     */
    public final String key;

    @Override
    public final void onConfirm(boolean confirmed)
    {
        // The confirmed flag is ignored, so both a true and a false answer lead to the same
        // synchronous type-13 write.
        String s = key;
        DataTransaction transaction = new DataTransaction(s, 13);
        BelsatroRealmHelper.transaction((Realm.Transaction) transaction).runTransactionSync();
    }

    @Override
    public final void execute(Realm realm)
    {
        switch (requestType)
        {
            default:
                // Any type other than 25 and 13 ends up here, including values such as 2 or 3 that
                // other code uses for reads.
                TestConventionDataCreator.a(key, realm);
                break;

            case 25: // '\031'
                TestConventionDataCreator.b(key, realm);
                break;

            case 13: // '\r'
                // When no shop is stored for the key, nothing is written and the transaction does
                // nothing.
                BelsatroShopData shop = BelsatroShopData.getShop(realm, key);
                if (shop != null) {
                    shop.setInternalMyPurchaseUpdateTime(new Date());
                    // Writes the modified object back through copyToRealmOrUpdate, which updates
                    // the stored shop with the new time.
                    realm.copyToRealmOrUpdate(shop);
                    break;
                }
                break;
        }
    }

    @Override
    public final Object runTransaction(Realm realm)
    {
        // Most branches pass the found object through copyFromRealm, which gives an unmanaged copy
        // detached from the open Realm instance; the rest return Booleans, plain counts turned
        // into flags, or objects from the lookup helpers unchanged.
        switch (requestType)
        {
            default:
                // Any type without its own case, such as 12, 13, 25 or 26, falls through to this
                // topic read.
                TopicData topic = TopicData.getTopic(realm, key);
                if (topic != null)
                {
                    return realm.copyFromRealm(topic);
                } else
                {
                    return null;
                }

            // Types 27 and 28 give identical results: TRUE or FALSE for the follow state, or null
            // when the topic is not stored, so a caller sees three states.
            case 27: // '\033'
                TopicData followingTopic = TopicData.getTopic(realm, key);
                if (followingTopic != null)
                {
                    return Boolean.valueOf(followingTopic.isFollowing());
                } else
                {
                    return null;
                }

            case 28: // '\034'
                TopicData topicToCheck = TopicData.getTopic(realm, key);
                if (topicToCheck != null)
                {
                    return Boolean.valueOf(topicToCheck.isFollowing());
                } else
                {
                    return null;
                }

            case 0: // '\0'
                BelsatroScreenData screen = BelsatroScreenData.getScreen(realm, key);
                if (screen != null)
                {
                    return realm.copyFromRealm(screen);
                } else
                {
                    return null;
                }

            case 1: // '\001'
                BelsatroImageData image = BelsatroImageData.getImage(realm, key);
                if (image != null)
                {
                    return (BelsatroImageData)realm.copyFromRealm(image);
                } else
                {
                    return null;
                }

            case 2: // '\002'
                BelsatroAppData appData = BelsatroAppData.getAppData(realm, key);
                if (appData != null)
                {
                    return realm.copyFromRealm(appData);
                } else
                {
                    return null;
                }

            case 3: // '\003'
                BelsatroArticleData article = BelsatroArticleData.getArticle(realm, key);
                if (article != null)
                {
                    return realm.copyFromRealm(article);
                } else
                {
                    return null;
                }

            case 4: // '\004'
                // Returned without copyFromRealm, as the lookup helper gives it.
                return BelsatroContestData.getContest(realm, key);

            case 5: // '\005'
                // Types 5, 23 and 22 run the same participant lookup and return its result without
                // a detached copy.
                return BelsatroParticipantData.getContestParticipant(realm, key);

            case 23: // '\027'
                return BelsatroParticipantData.getContestParticipant(realm, key);

            case 22: // '\026'
                return BelsatroParticipantData.getContestParticipant(realm, key);

            case 6: // '\006'
                BelsatroFeedData feed = BelsatroFeedData.getFeedData(realm, key);
                if (feed != null)
                {
                    return realm.copyFromRealm(feed);
                } else
                {
                    return null;
                }

            case 7: // '\007'
                // A plain first-match query on the key field, because conversations have no
                // dedicated lookup helper here.
                ConvoData convo = (ConvoData)RealmLookup.findFirst(realm, ConvoData.class, "key", key);
                if (convo != null)
                {
                    return realm.copyFromRealm(convo);
                } else
                {
                    return null;
                }

            case 8: // '\b'
                BelsatroFeedPageData feedPage = BelsatroFeedPageData.getFeedPageData(realm, key);
                if (feedPage != null)
                {
                    return realm.copyFromRealm(feedPage);
                } else
                {
                    return null;
                }

            case 9: // '\t'
                BelsatroConventionData convention = (BelsatroConventionData)RealmLookup.findFirst(realm, BelsatroConventionData.class, "key", key);
                if (convention != null)
                {
                    return realm.copyFromRealm(convention);
                } else
                {
                    return null;
                }

            case 14: // '\016'
                // Types 14 and 15 both match on consentKey and return the consent flag, or null
                // when no record exists.
                BelsatroUserConsentData userConsent = (BelsatroUserConsentData)RealmLookup.findFirst(realm, BelsatroUserConsentData.class, "consentKey", key);
                if (userConsent != null)
                {
                    return Boolean.valueOf(userConsent.isConsent());
                } else
                {
                    return null;
                }

            case 15: // '\017'
                BelsatroUserConsentData subUserConsent = (BelsatroUserConsentData)RealmLookup.findFirst(realm, BelsatroUserConsentData.class, "consentKey", key);
                if (subUserConsent != null)
                {
                    return Boolean.valueOf(subUserConsent.isConsent());
                } else
                {
                    return null;
                }

            case 16: // '\020'
                BelsatroConsentData consent = (BelsatroConsentData)RealmLookup.findFirst(realm, BelsatroConsentData.class, "key", key);
                if (consent != null)
                {
                    return (BelsatroConsentData)realm.copyFromRealm(consent);
                } else
                {
                    // The record is null on this path, so returning it gives the same result as
                    // returning null.
                    return consent;
                }

            case 17: // '\021'
                // TRUE only when more than one participant is found for the key, with no ordering
                // passed; one participant gives FALSE and two give TRUE.
                return Boolean.valueOf(BelsatroParticipantData.getContestParticipants(realm, key, null).size() > 1);

            case 21: // '\025'
                // Counts purchases for a participant whose status is exactly pending; a count of
                // zero gives FALSE.
                long participantPendingCount = realm.where(BelsatroPurchaseData.class).equalTo("participantKey", key).equalTo("status", "pending").count();
                return Boolean.valueOf(participantPendingCount > 0L);

            case 19: // '\023'
                // TRUE when at least one purchase is stored under this key, in any status.
                long keyCount = realm.where(BelsatroPurchaseData.class).equalTo("key", key).count();
                return Boolean.valueOf(keyCount > 0L);

            case 20: // '\024'
                // Like type 19, but only purchases whose status is pending are counted.
                long pendingCount = realm.where(BelsatroPurchaseData.class).equalTo("key", key).equalTo("status", "pending").count();
                return Boolean.valueOf(pendingCount > 0L);

            case 11: // '\013'
                // Type 11 matches on purchaseToken rather than key.
                BelsatroPurchaseData purchase = (BelsatroPurchaseData)RealmLookup.findFirst(realm, BelsatroPurchaseData.class, "purchaseToken", key);
                if (purchase != null)
                {
                    PurchaseSubscriptionData subscription = purchase.getSubscriptionData();
                    if (subscription != null)
                    {
                        Date updateTime = purchase.getInternalUpdateTime();
                        Date expiration = subscription.getExpiration();
                        // Returns null only when both dates exist, the expiration is earlier than
                        // the stored update time, and hasAccess() is still true; for example an
                        // expiration one day before the update time with access true gives null,
                        // while a missing date skips the check and the copy is returned.
                        if (updateTime != null && expiration != null && expiration.before(updateTime) && subscription.hasAccess())
                        {
                            return null;
                        }
                    }
                    return (BelsatroPurchaseData)realm.copyFromRealm(purchase);
                }
                return null;

            case 24: // '\030'
                // Returns a detached list of every purchase for the shop; when none match, the
                // list is empty rather than null.
                return realm.copyFromRealm(realm.where(BelsatroPurchaseData.class).equalTo("shopKey", key).findAll());

            case 10: // '\n'
                BelsatroShopData shop = BelsatroShopData.getShop(realm, key);
                if (shop != null)
                {
                    return realm.copyFromRealm(shop);
                } else
                {
                    return null;
                }

            case 18: // '\022'
                // Type 18 performs the same image read as type 1.
                BelsatroImageData cachedImage = BelsatroImageData.getImage(realm, key);
                if (cachedImage != null)
                {
                    return (BelsatroImageData)realm.copyFromRealm(cachedImage);
                } else
                {
                    return cachedImage;
                }
        }
    }

    /**
     * The key comes first and the type second, as in new DataTransaction(key, 13).
     */
    public DataTransaction(String s, int i)
    {
        requestType = i;
        key = s;
    }
}
