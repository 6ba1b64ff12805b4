/*
 * Reads a provider error from a JSON object by scanning its keys for "error" and deserializing
 * that value with the shared Gson parser. Other keys are skipped. It returns the first non-null
 * "error" value found. A null reader, a missing or null value, or any exception yields a new
 * ProviderError whose code is null, so callers never receive null.
 */
package com.belsatro.sdk.service.web.request;

import com.belsatro.sdk.db.realm.BelsatroRealm;

import com.google.gson.reflect.TypeToken;

import app.log.Logger2;

import com.google.gson.Gson;

import com.google.gson.stream.JsonReader;

public final class ProviderError {
    private static final String TAG = "ProviderError";

    /**
     * Filled in by Gson from the "code" member of the "error" object.
     */
    public String code;

    public static ProviderError parse(final JsonReader reader) {
        if (reader == null) {
            return new ProviderError();
        }

        final Gson parser = BelsatroRealm.getGsonParser();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                final String name = reader.nextName();
                Logger2.print(TAG, "reader.nextName[%s]", 0, false, name);
                if ("error".equals(name)) {
                    ProviderError providerError = (ProviderError) parser.fromJson(reader, new TypeToken<ProviderError>() {
                    }.getType());
                    // A JSON null yields no object, so the scan goes on to the remaining keys.
                    if (providerError != null) {
                        return providerError;
                    }
                } else {
                    Logger2.print(TAG, "Skipping[%s]: ", 0, false, name);
                    reader.skipValue();
                }
            }
        } catch (final Exception e) {
            Logger2.error(TAG, "Problem storing event details");
        }
        // Reached when the object ends without a usable "error" or when parsing threw.
        return new ProviderError();
    }

    /**
     * The empty fallback prints as "code: null".
     */
    @Override public String toString() {
        return "code: " + code;
    }
}
