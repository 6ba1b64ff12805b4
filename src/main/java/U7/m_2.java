package U7;

import java.io.IOException;
import java.net.HttpURLConnection;

/** Firebase internals (the library's own code left in the first commit): the realtime config update stream's HTTP client: a the stream endpoint, l the namespace; c its URL, j the connection's auth headers; p the retry backoff (minutes). */
public final class m_2 {
    public static final int[] p = {2, 4, 8, 16, 32, 64, 128, 256};
    public final String a;
    public final String l;

    public m_2(String a, String l) {
        this.a = a;
        this.l = l;
    }

    public String c(String namespace) {
        return a + "/namespaces/" + namespace + ":streamFetchInvalidations";
    }

    public void j(HttpURLConnection connection, String installationId, String token) throws IOException {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("X-Goog-Firebase-Installations-Auth", token);
        connection.setRequestProperty("X-Goog-Firebase-Installation-Id", installationId);
    }
}
