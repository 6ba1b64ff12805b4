package remoteconfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/** Firebase Remote Config internals (the library's own code left in the first commit): the realtime config updates stream: its retry budget, backoff and reconnects. */
public abstract class RealtimeClient {
    /** Reads one opened stream until it ends. */
    public interface Stream {
        void listen();
    }

    public final MetadataStore metadata;
    public int retriesRemaining = 8;
    public boolean inProgress;
    public boolean stopped;

    protected RealtimeClient(MetadataStore metadata) {
        this.metadata = metadata;
    }

    public synchronized void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public abstract Stream openStream(HttpURLConnection connection);

    public abstract void reconnect();

    public static void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** Server errors and too-many-requests are worth retrying. */
    public static boolean isRetryable(int statusCode) {
        return statusCode == 408 || statusCode == 429 || statusCode == 502 || statusCode == 503 || statusCode == 504;
    }

    /** One more failed stream, and a backoff that doubles with each (1 min, 2 min, 4 min …, at most 8 steps). */
    public void updateBackoff(Date now) {
        int failed = metadata.getFailedStreams() + 1;
        long backoffMs = 60000L << Math.min(failed - 1, 7);
        metadata.setBackoff(failed, new Date(now.getTime() + backoffMs));
    }

    public static String readError(InputStream errorStream) {
        if (errorStream == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line);
            }
        } catch (IOException e) {
            return "";
        }
        return text.toString();
    }

    public synchronized void stopOnError() {
        stopped = true;
    }
}
