/*
 * Reads the "errors" array of a JSON error body into ErrorData items, using the shared Gson parser
 * and skipping every other key. The result is never null. If parsing throws, the exception is
 * logged and any list already read is kept. If nothing was read, an empty list is returned.
 */
package com.belsatro.sdk.service.web.request;

import com.belsatro.sdk.db.realm.BelsatroRealm;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

import com.google.gson.Gson;

import com.google.gson.stream.JsonReader;

public class ErrorData {
    private static final String TAG = "ErrorData";

    /** The error's code, as the backend sends it in each item of "errors". */
    public String code;

    /**
     * The reader must be positioned at the start of the body object, because beginObject is called
     * first.
     */
    public static List<ErrorData> parseErrors(final JsonReader reader) {
        List<ErrorData> errors = null;
        final Gson parser = BelsatroRealm.getGsonParser();
        try {

            reader.beginObject();
            while (reader.hasNext()) {
                final String name = reader.nextName();
                Logger2.print(TAG, "reader.nextName[%s]", 0, false, name);
                if ("errors".equals(name)) {
                    // If "errors" appears more than once, the last array read replaces the earlier
                    // ones.
                    errors = (List<ErrorData>) parser.fromJson(reader, new TypeToken<List<ErrorData>>() {
                    }.getType());
                } else {
                    Logger2.print(TAG, "Skipping[%s]: ", 0, false, name);
                    reader.skipValue();
                }
            }
        } catch (final Exception e) {
            Logger2.error(TAG, "Problem storing event details");
        }

        // Covers a missing key, a JSON null value and a failure before the array was read.
        if (errors == null) {
            return new ArrayList<>();
        }

        return errors;
    }
}
