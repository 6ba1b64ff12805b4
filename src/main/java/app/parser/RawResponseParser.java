package app.parser;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ApiResult;
import network.RequestPart;

/**
 * Mode 0 reads an answer as a JSONObject (null when the body is empty or no object); mode 1 hands
 * on the ApiResult itself.
 */
public final class RawResponseParser implements RequestPart {

    public final int mode;

    public RawResponseParser(int mode) {
        this.mode = mode;
    }

    @Override
    public Object parse(ApiResult result) {
        if (mode == 1) {
            return result;
        }
        if (result == null || result.body.length == 0) {
            return null;
        }
        try {
            return new JSONObject(result.getBodyString());
        } catch (JSONException e) {
            return null;
        }
    }
}
