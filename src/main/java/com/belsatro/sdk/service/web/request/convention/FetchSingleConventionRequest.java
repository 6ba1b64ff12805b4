/*
 * Fetches one convention by id with an unauthenticated GET that carries a timestamp query
 * parameter. On success, the streamed JSON response is passed to a DataSaveTransaction, which runs
 * synchronously through BelsatroRealmHelper. The timestamp is fixed when the request is
 * constructed and defaults to BelsatroUtil's last-minute time when none is given. Failures are
 * ignored.
 */
package com.belsatro.sdk.service.web.request.convention;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.core.AppContext;

import app.http.ApiConnection;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import com.google.gson.stream.JsonReader;

import web.requests.DataSaveTransaction;

public final class FetchSingleConventionRequest extends ApiRequest {
    public static final int DEFAULT_VALUE = 0;
    public final String conventionId;
    public final Date requestDate;

    public FetchSingleConventionRequest(final String conventionId, Date requestTime) {
        super("FetchSingleConvention[" + conventionId + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.conventionId = conventionId;
        // A null time falls back to getDateNowLastMinute, so the query always has a timestamp.
        if (requestTime == null) {
            requestTime = BelsatroUtil.time().getDateNowLastMinute();
        }
        this.requestDate = requestTime;
        // The request may be retried; requestDate is final, so each retry sends the same
        // timestamp.
        this.retryable = true;
        this.useAuthToken = false;
    }

    @Override
    public void configureRequest(ApiConnection conn) {

        Map<String, String> parameters = new HashMap<>();
        parameters.put("timestamp", BelsatroUtil.time().timeServerFormat(requestDate));

        // The convention id is substituted into the string resource to form the path, and the
        // parameters are added by makeServerXUrl.
        final String url = BelsatroUtil.api().makeServerXUrl(AppContext.getString(R.string.kxapi_convention_2_1, conventionId), parameters);
        conn.setUrl(url);
        conn.get();
    }

    @Override
    public final void onSuccess(final int statusCode, final Object result) {
        final JsonReader response = (JsonReader) result;
        // A null result skips the save; a non-null reader is consumed inside the transaction
        // before this method returns.
        if (response != null) {
            BelsatroRealmHelper.transaction(new DataSaveTransaction(2, response)).runTransactionSync();
        }
    }

    @Override
    public final void onFailure(int statusCode, Object error) {

    }
}
