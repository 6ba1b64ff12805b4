/*
 * Fetches vote totals for a contest and reads the JSON stream into the public count fields and the
 * two per-participant maps. Inside one synchronous Realm transaction it then writes a
 * VoteCountEvent with one ParticipantCountData child per participant. The same transaction runs a
 * CallbackDispatcher given this request, so the dispatcher sees the parsed fields and the new rows
 * together. An IOException while reading stops the method before anything is written.
 */
package app.participation;

import androidx.annotation.NonNull;

import app.core.AppContext;
import app.http.ApiConnection;
import com.google.gson.stream.JsonReader;
import app.log.Logger2;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.ParticipantCountData;
import com.belsatro.sdk.db.realm.model.contest.VoteCountEvent;

import app.callback.CallbackDispatcher;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import java.io.IOException;
import java.util.HashMap;

public final class FetchVoteCountsRequest extends ApiRequest {

    public static final int DEFAULT_FLAGS = 0;

    public final String contestKey;

    /**
     * Set only from the top-level count field; it stays 0 when the answer lacks that field.
     */
    public long totalCount = 0;
    public long uniqueVoterCount = 0;
    /**
     * Keyed by participant key, and filled only for participants whose object has a count field.
     */
    public final HashMap<String, Long> countsByParticipant = new HashMap<>();
    public final HashMap<String, Long> uniqueVotersByParticipant = new HashMap<>();
    public final HashMap<String, Long> unknownCounts = new HashMap<>();

    public FetchVoteCountsRequest(String contestKey) {
        super("FetchContestVoteCounts[" + contestKey + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.contestKey = contestKey;

        useCache = true;
    }

    @Override
    public final void onFailure(int statusCode, Object result) {

    }

    @Override
    public final void onSuccess(int statusCode, Object result) {
        JsonReader response = (JsonReader) result;

        // Expected shape, e.g.
        // {"count":10,"unique_voter_count":4,"participants":{"p1":{"count":6,"unique_voter_count":3}}}.
        // This yields totalCount 10, uniqueVoterCount 4, and p1 mapped to 6 and 3.
        try {
            response.beginObject();
            while (response.hasNext()) {
                String key = response.nextName();
                switch (key) {
                    case "count":
                        totalCount = response.nextLong();
                        break;
                    case "unique_voter_count":
                        uniqueVoterCount = response.nextLong();
                        break;
                    case "participants":
                        response.beginObject();
                        while (response.hasNext()) {
                            String participantKey = response.nextName();
                            // These locals hold only the last value read; the maps are what gets
                            // stored.
                            long participantCount = 0;
                            long participantUniqueCount = 0;

                            response.beginObject();
                            while (response.hasNext()) {
                                String participantPropertyKey = response.nextName();
                                switch (participantPropertyKey) {
                                    case "count":
                                        participantCount = response.nextLong();
                                        // A participant whose object has no count gets no entry
                                        // here, and so no row below, even if it has
                                        // unique_voter_count.
                                        countsByParticipant.put(participantKey, participantCount);
                                        break;
                                    case "unique_voter_count":
                                        participantUniqueCount = response.nextLong();
                                        uniqueVotersByParticipant.put(participantKey, participantUniqueCount);
                                        break;
                                    default:
                                        response.skipValue();
                                }
                            }
                            response.endObject();

                        }
                        response.endObject();
                        break;
                    default:
                        response.skipValue(); //no idea what these could be
                }

            }
        } catch (IOException e) {
            // On a read error the method returns before the transaction, so no event is stored.
            // Fields already parsed keep their values.
            Logger2.e(TAG, "Error loading vote counts");
            return;
        }

        BelsatroRealmHelper.transaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // createObject adds a new event each time, so each successful answer leaves one
                // more VoteCountEvent in Realm instead of replacing the last one.
                VoteCountEvent voteCountEvent = realm.createObject(VoteCountEvent.class);
                voteCountEvent.setContestKey(contestKey);
                voteCountEvent.setTotalCount((int) totalCount);
                voteCountEvent.setTotalUniqueCount((int) uniqueVoterCount);

                for (HashMap.Entry<String, Long> entry : countsByParticipant.entrySet()) {
                    ParticipantCountData countData = realm.createObject(ParticipantCountData.class);
                    countData.setParticipantKey(entry.getKey());
                    countData.setCount(entry.getValue().intValue());
                    // A missing unique count falls back to 0. Example: p1 with only count 6 stores
                    // count 6 and unique count 0.
                    Long uniqueVoterCount = uniqueVotersByParticipant.get(entry.getKey());
                    if (uniqueVoterCount == null) {
                        uniqueVoterCount = 0L;
                    }
                    countData.setUniqueCount(uniqueVoterCount.intValue());
                    // Each count row is linked to its event through the participantCounts list.
                    voteCountEvent.getParticipantCounts().add(countData);
                }
                // The counts the screens read are the VoteCountData rows; CallbackDispatcher kind 2
                // merges this answer into them.
                new CallbackDispatcher(FetchVoteCountsRequest.this, 2).execute(realm);
            }
        }).runTransactionSync();
    }

    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike the other fetches, the timestamp is taken when the request is configured. The URL
        // is built with makeApiUrl rather than makeServerXUrl.
        params.put("timestamp", BelsatroUtil.time().timeServerFormat(BelsatroUtil.time().getDateNowLastMinute()));
        apiConnection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.contest_votes_x,contestKey),params));
        apiConnection.get();
    }

}
