/*
 * Requests one page of a contest's participants, optionally ordered and continued from a next
 * token, and parses the JSON page by hand. Each participant is stored in Realm with its locally
 * stored myVotes kept. The next_page_key from the answer is held in nextPageKey, returned by
 * getKey, and written to ScreenUtil.nextTokens under the contest key's hash. On failure that entry
 * is set to null. createRequest builds the follow-up request with the same contest and order.
 */
package app.participation;

import androidx.annotation.NonNull;

import app.core.AppContext;
import app.core.ScreenUtil;
import com.google.gson.Gson;
import app.http.ApiConnection;
import app.http.ApiResult;
import com.google.gson.stream.JsonReader;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.service.web.request.ApiRequestFactory;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Fetches one page of a contest's participants. As a ApiRequestFactory, create() builds the request
 * for the following page from a token.
 */
public final class FetchParticipantsRequest extends ApiRequest implements ApiRequestFactory {

    public final String contestKey;
    /**
     * Token of the page to fetch. Null asks for the first page, because no next parameter is sent
     * then.
     */
    public final String nextKey;
    public final ParticipantOrder order;
    /**
     * Set only by onSuccess when the answer has next_page_key; otherwise it stays null.
     */
    public String nextPageKey;
    /**
     * Fixed at construction, so every URL this object builds sends the same timestamp.
     */
    public final Date requestDate;

    public FetchParticipantsRequest(String contestKey, String nextKey, ParticipantOrder order) {
        super("FetchParticipants[" + contestKey + "]next[" + nextKey + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.contestKey = contestKey;
        this.nextKey = nextKey;
        this.order = order;
        this.requestDate = BelsatroUtil.time().getDateNowLastMinute();

        // A null contest key is rejected here, so every constructed request has one.
        if (contestKey == null) {
            throw new IllegalStateException("Contest key is null");
        }
        useAuthToken = false;
    }

    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        HashMap<String, String> params = new HashMap<>();
        // A null order and CONTEST_PARTICIPATION_TIME add no order parameter. PARTICIPATED maps to
        // the same key but is still sent. Example: MOST_VOTED adds order=vote_count.
        if (order != null && order != ParticipantOrder.CONTEST_PARTICIPATION_TIME) {
            params.put("order", order.orderKey);
        }

        if (nextKey != null) {
            params.put("next", nextKey);
        }

        params.put("timestamp", BelsatroUtil.time().timeServerFormat(requestDate));
        String contestParticipantsUrl = AppContext.getString(R.string.contest_participants_x, contestKey);
        String url = BelsatroUtil.api().makeServerXUrl(contestParticipantsUrl, params);
        log("%s produced this url: %s for contest with key of  %s", TAG, url, contestKey);

        apiConnection.setUrl(url);
        apiConnection.get();
    }

    public final void onError(int statusCode, Object result) {}

    @Override
    public final void onSuccess(final int statusCode, Object result) {
        JsonReader response = (JsonReader) result;
        if (response != null) {
            final ArrayList<BelsatroParticipantData> data = new ArrayList<>();
            Gson gsonParser = BelsatroRealm.getGsonParser();
            try {
                // The answer is read as a stream: participants are parsed, next_page_key is kept,
                // and any other field is skipped.
                response.beginObject();

                while (response.hasNext()) {
                    String name = response.nextName();
                    switch (name) {
                        case "participants":
                            response.beginArray();
                            while (response.hasNext()) {
                                BelsatroParticipantData participantData = (BelsatroParticipantData) gsonParser.fromJson(
                                        response, BelsatroParticipantData.class);
                                // Each item is tagged with this contest and with the local time of
                                // parsing before it is stored.
                                participantData.setContestKey(contestKey);
                                participantData.setInternalUpdateTime(new Date());
                                data.add(participantData);
                                log("Participant: %s",participantData.getTitle());
                            }
                            response.endArray();
                            break;
                        case "next_page_key":
                            nextPageKey = response.nextString();
                            log("Next key: %s", nextPageKey);
                            break;
                        default:
                            log("Skipping[%s]: ", name);
                            response.skipValue();
                    }
                }
                response.endObject();
            } catch (Exception e) {
                logException(e, "Problem storing event details");
            }

            // remember the next page token of this contest
            ScreenUtil screenUtil = AppContext.instance.screen;
            if (contestKey != null) {
                screenUtil.log("[%s]NextToken: %s", contestKey, nextPageKey);
                // Entries are keyed by contestKey.hashCode(). A page without next_page_key puts
                // null here.
                screenUtil.nextTokens.put(contestKey.hashCode(), nextPageKey);
            }
            // Runs synchronously, so the rows are in Realm when onSuccess returns.
            BelsatroRealmHelper.transaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    for (int i = 0; i < data.size(); i++) {
                        BelsatroParticipantData participantData = data.get(i);
                        // The server's counts with the user's own votes as stored (the request sends no token).
                        VoteCountData stored = realm.where(VoteCountData.class).equalTo("key", participantData.getKey()).findFirst();
                        if (stored != null && stored.getMyVotes() != null) {
                            participantData.getVoteCountData().setMyVotes(stored.getMyVotes());
                        }
                        realm.insertOrUpdate(participantData);
                    }

                }
            }).runTransactionSync();
        }

    }

    @Override
    public final void onFailure(int statusCode, Object result) {
        // Sets this contest's stored token to null, so a later read finds null rather than a token
        // from an earlier page.
        ScreenUtil screenUtil = AppContext.instance.screen;
        if (contestKey != null) {
            screenUtil.log("[%s]NextToken: %s", contestKey, null);
            screenUtil.nextTokens.put(contestKey.hashCode(), null);
        }
    }

    @Override
    public final ApiRequest createRequest(String nextToken) {
        // Example: for contest C ordered MOST_VOTED, createRequest("t2") returns a request for C
        // with MOST_VOTED and next=t2, and with its own fresh timestamp.
        return new FetchParticipantsRequest(contestKey, nextToken, order);
    }

    @Override
    public final String getKey() {
        // Null until a successful answer has carried next_page_key.
        return nextPageKey;
    }

}
