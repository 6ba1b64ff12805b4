package app.parser;

import com.google.gson.stream.JsonReader;

import java.io.StringReader;

import app.http.ApiResult;
import network.RequestPart;

/**
 * Reads an answer as a streaming gson JsonReader; an empty body gives null.
 */
public final class JsonReaderParser implements RequestPart {

    @Override
    public Object parse(ApiResult result) {
        if (result == null || result.body.length == 0) {
            return null;
        }
        return new JsonReader(new StringReader(result.getBodyString()));
    }
}
