/*
 * Parses a streamed JSON response into one Realm model and writes it with copyToRealmOrUpdate,
 * which inserts the object or replaces the stored one with the same primary key. Each branch skips
 * the write when parsing yields null. Screen, feed and feed page data come from the model classes'
 * own parsers, which also receive the realm. Contest, convention, shop and survey data go through
 * the shared Gson parser. FetchSingleScreenRequest uses type 0.
 */
package web.requests;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionData;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedPageData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.survey.BelsatroSurveyData;

import com.google.gson.stream.JsonReader;

import io.realm.Realm;

import java.util.Date;

/**
 * Writes one parsed JsonReader to Realm inside a transaction; type picks the model.
 */
public final class DataSaveTransaction implements Realm.Transaction {

    /**
     * Type codes: 0 screen, 1 contest, 2 convention, 3 feed, 4 feed page, 5 shop; any other value,
     * such as 6 or -1, stores survey data.
     */
    public final int type;
    /**
     * A JsonReader reads forward only, so one instance can be parsed only once.
     */
    public final JsonReader response;

    public DataSaveTransaction(int type, JsonReader response) {
        this.type = type;
        this.response = response;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void execute(Realm realm) {
        switch (type) {
            case 0:
                // readScreenData receives the realm as well as the reader, unlike the Gson
                // branches.
                BelsatroScreenData screenData = BelsatroScreenData.readScreenData(realm, response);
                if (screenData != null) {
                    realm.copyToRealmOrUpdate(screenData);
                }
                break;

            case 1:
                BelsatroContestData contestData = (BelsatroContestData) BelsatroRealm.getGsonParser().fromJson(response, BelsatroContestData.class);
                if (contestData != null) {
                    // Links the contest to a vote count already stored under the same key.
                    // findFirst gives null when there is none, and the contest is then saved
                    // without one.
                    VoteCountData voteData = realm.where(VoteCountData.class)
                            .equalTo("key", contestData.getKey())
                            .findFirst();

                    if (voteData != null) {
                        contestData.setVoteCountData(realm.copyToRealmOrUpdate(voteData));
                    }

                    realm.copyToRealmOrUpdate(contestData);
                }
                break;

            case 2:
                BelsatroConventionData conventionData = (BelsatroConventionData) BelsatroRealm.getGsonParser().fromJson(response, BelsatroConventionData.class);
                if (conventionData != null) {
                    // Stamped with the current time just before the write.
                    conventionData.setInternalUpdateTime(new Date());
                    realm.copyToRealmOrUpdate(conventionData);
                }
                break;

            case 3:
                BelsatroFeedData feedData = BelsatroFeedData.parseSingleFeed(realm, response);
                if (feedData != null) {
                    realm.copyToRealmOrUpdate(feedData);
                }
                break;

            case 4:
                BelsatroFeedPageData feedPageData = BelsatroFeedPageData.parseSinglePage(realm, response);
                if (feedPageData != null) {
                    realm.copyToRealmOrUpdate(feedPageData);
                }
                break;

            case 5:
                BelsatroShopData shopData = (BelsatroShopData) BelsatroRealm.getGsonParser().fromJson(response, BelsatroShopData.class);
                if (shopData != null) {
                    realm.copyToRealmOrUpdate(shopData);
                }
                break;

            default:
                BelsatroSurveyData surveyData = (BelsatroSurveyData) BelsatroRealm.getGsonParser().fromJson(response, BelsatroSurveyData.class);
                if (surveyData != null) {
                    realm.copyToRealmOrUpdate(surveyData);
                }
                break;
        }
    }
}
