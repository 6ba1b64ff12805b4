/*
 * Checks HttpErrorReader against a local backend: a connection that succeeds yields no error
 * message, while a 404 yields a message naming the URL and the status code, followed by the
 * server's JSON error body.
 */
package app.http;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

public class HttpErrorReaderTest {

    @Test
    public void readsTheServersErrorOnlyForAFailedResponse() throws Exception {
        BackendServer server = new BackendServer().start(0);
        try {
            try (HttpErrorReader ok = new HttpErrorReader((HttpURLConnection) new URL(server.getUrl() + "/x/images/img-1").openConnection())) {
                assertNull(ok.getErrorMessage());
            }
            URL missing = new URL(server.getUrl() + "/x/no-such-path");
            try (HttpErrorReader failed = new HttpErrorReader((HttpURLConnection) missing.openConnection())) {
                String message = failed.getErrorMessage();
                // The server's body is appended after a newline, so the JSON object starts right
                // after the status code.
                assertTrue(message, message.startsWith("Unable to fetch " + missing + ". Failed with 404\n{"));
                assertTrue(message, message.contains("NOT_FOUND"));
            }
        } finally {
            server.stop();
        }
    }
}
