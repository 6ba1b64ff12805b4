/*
 * Feeds hand-written JSON to ErrorData.parseErrors and ProviderError.parse and checks which values
 * each one keeps.
 */
package com.belsatro.sdk.service.web.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.stream.JsonReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.StringReader;
import java.util.List;

/** The error bodies that the backend sends, as the request classes read them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorDataTest {

    private static JsonReader json(String text) {
        return new JsonReader(new StringReader(text));
    }

    @Test
    public void errorItemsAndProviderErrorAreRead() {
        // Only the items of the errors array become entries; the top-level code X is not one of
        // them.
        List<ErrorData> errors = ErrorData.parseErrors(json("{\"code\":\"X\",\"errors\":[{\"code\":\"TOKEN_TAKEN\"},{\"code\":\"BAD\"}]}"));
        assertEquals(2, errors.size());
        assertEquals("BAD", errors.get(1).code);
        // A body cut off right after the errors key gives an empty list rather than an exception.
        assertEquals(0, ErrorData.parseErrors(json("{\"errors\":")).size());

        // The error key appears twice, first with a null value and then with an object. Parsing
        // skips the unknown "other" field and takes the code from the object.
        assertEquals("UNAUTHORIZED", ProviderError.parse(json("{\"error\":null,\"other\":1,\"error\":{\"code\":\"UNAUTHORIZED\"}}")).code);
        // A null reader still gives a ProviderError, whose code is null.
        assertNull(ProviderError.parse(null).code);
    }
}
