/*
 * Fetches one page of a convention's timeslots with an unauthenticated GET. The query carries a
 * timestamp and, after the first page, the "next" page token. onSuccess reads the "timeslots"
 * array with the shared Gson parser and stores the response's "next" value in nextToken, where a
 * caller can read it to build the request for the following page. Other keys are skipped. The
 * parsed list and this request are then passed to a TaggedCallback transaction, which runs
 * synchronously.
 */
package com.belsatro.sdk.service.web.request.convention;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import com.google.gson.reflect.TypeToken;

import app.core.AppContext;

import app.http.ApiConnection;

import io.realm.Realm;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.Logger2;

import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import com.google.gson.stream.JsonReader;

import fragment.TaggedCallback;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;

public final class FetchTimeslotsRequest extends ApiRequest {

    public final String conventionId;
    /**
     * Written by onSuccess from the response's "next" key; it stays null when the response has
     * none.
     */
    public String nextToken;
    public final String pageToken;
    public final Date requestTime;

    public FetchTimeslotsRequest(final String conventionId, String pageToken) {
        // The tag includes the page token, so the first page is tagged "FetchTimeslots[null]".
        super("FetchTimeslots[" + pageToken + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.conventionId = conventionId;
        this.pageToken = pageToken;

        // Captured once, so retries of this page send the same timestamp.
        this.requestTime = BelsatroUtil.time().getDateNowLastMinute();
        this.retryable = true;
        this.useAuthToken = false;
    }

    @Override
    public void configureRequest(ApiConnection conn) {
        final Map<String, String> parameters = new HashMap<>();
        parameters.put("timestamp", BelsatroUtil.time().timeServerFormat(requestTime));
        // A null token means the first page, and no "next" parameter is sent.
        if (pageToken != null)
            parameters.put("next", pageToken);

        final String url = BelsatroUtil.api().makeServerXUrl(AppContext.getString(R.string.kxapi_convention_timeslots, conventionId), parameters);
        conn.setUrl(url);
        conn.get();
    }

    @Override
    public final void onSuccess(final int statusCode, final Object result) {
        final JsonReader reader = (JsonReader) result;
        if (reader == null) {
            return;
        }

        List<BelsatroTimeSlotData> timeslots = null;
        try {
            // Start object
            reader.beginObject();

            // Read objects
            while (reader.hasNext()) {
                final String name = reader.nextName();
                Logger2.print(requestName, "contest reader.nextName[%s]", 0, false, name);
                switch (name) {
                    case "timeslots":
                        // The JSON array is deserialized in one step into BelsatroTimeSlotData
                        // objects; if the key repeats, the last array wins.
                        timeslots = (List<BelsatroTimeSlotData>) BelsatroRealm.getGsonParser().fromJson(reader, new TypeToken<List<BelsatroTimeSlotData>>() {
                        }.getType());
                        break;
                    case "next":
                        nextToken = reader.nextString();
                        Logger2.print(requestName, "NextToken: %s", 0, false, nextToken);
                        break;
                    default:
                        Logger2.print(requestName, "Skipping[%s]: ", 0, false, name);
                        reader.skipValue();
                        break;
                }
            }
        } catch (final Exception e) {
            Logger2.error(requestName, "Problem storing timeslot data");
        }

        // This runs even when timeslots is null, for example when the key is missing or parsing
        // failed early, so the transaction receives a null list.
        BelsatroRealmHelper.transaction((Realm.Transaction) new TaggedCallback(27, this, timeslots)).runTransactionSync();
    }

    @Override
    public final void onFailure(int statusCode, Object error) {

    }
}
