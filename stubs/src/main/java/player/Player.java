/*
 * Stand-in for the video engine (ExoPlayer, which no registry serves here). It decodes and draws
 * nothing: prepare checks that the media can be opened (HTTP status, file, content) and reads its
 * duration and size where MediaMetadataRetriever (or an X-Content-Duration header) gives them;
 * the position then runs from the clock (SystemClock.elapsedRealtime) while playing, and the
 * player ends when it reaches the duration. States go idle → buffering → ready → ended; listeners
 * hear state, play/pause and errors on the thread that built the player.
 */
package player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Player {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    public static final int PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST = 1;

    /** A duration or position that is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** Callbacks of the player; each has an empty default. */
    public interface Listener {
        /**
         * The library's Player.Listener has many more callbacks, such as onIsPlayingChanged,
         * onPositionDiscontinuity and onVideoSizeChanged; this stub has only these three, so a
         * play/pause, seek or newly known video size reaches listeners only through them, or not
         * at all.
         */
        default void onPlaybackStateChanged(int playbackState) {
        }

        default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        }

        default void onPlayerError(PlaybackException error) {
        }
    }

    private final Context context;
    private final Handler handler;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endTask = this::reachEnd;

    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    private int generation;
    private long durationMs = TIME_UNSET;
    private int videoWidth;
    private int videoHeight;
    /** Position at clockBase; while playing, the position grows with the clock from there. */
    private long basePositionMs;
    private long clockBase;

    Player(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(Listener listener) {
        if (!released) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Replaces the media; a prepared player prepares the new one at once. */
    public void setMediaItem(MediaItem item) {
        if (released) {
            return;
        }
        handler.removeCallbacks(endTask);
        mediaItem = item;
        basePositionMs = 0;
        clockBase = SystemClock.elapsedRealtime();
        durationMs = TIME_UNSET;
        generation++;
        if (state != STATE_IDLE) {
            state = STATE_IDLE;
            prepare();
        }
    }

    public void prepare() {
        if (released || mediaItem == null || state != STATE_IDLE) {
            return;
        }
        setState(STATE_BUFFERING);
        int prepareGeneration = ++generation;
        Uri uri = mediaItem.getUri();
        Thread probe = new Thread(() -> {
            PlaybackException error = null;
            long[] info = {TIME_UNSET, 0, 0};
            try {
                probe(uri, info);
            } catch (PlaybackException e) {
                error = e;
            }
            PlaybackException failure = error;
            handler.post(() -> onPrepared(prepareGeneration, failure, info));
        }, "player-prepare");
        probe.setDaemon(true);
        probe.start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        syncClock();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
        for (Listener listener : listeners) {
            listener.onPlayWhenReadyChanged(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    /** The media's length in ms, or TIME_UNSET while it is not known. */
    public long getDuration() {
        return durationMs;
    }

    public long getContentPosition() {
        long position = basePositionMs;
        if (isRunning()) {
            position += SystemClock.elapsedRealtime() - clockBase;
        }
        return durationMs != TIME_UNSET ? Math.min(position, durationMs) : position;
    }

    public void seekTo(long positionMs) {
        if (released) {
            return;
        }
        syncClock();
        long position = Math.max(0, positionMs);
        basePositionMs = durationMs != TIME_UNSET ? Math.min(position, durationMs) : position;
        if (state == STATE_ENDED && (durationMs == TIME_UNSET || basePositionMs < durationMs)) {
            setState(STATE_READY);
        }
        scheduleEnd();
    }

    /** Stops for good: no more callbacks, and the player can't be used again. */
    public void release() {
        if (released) {
            return;
        }
        syncClock();
        released = true;
        generation++;
        handler.removeCallbacks(endTask);
        listeners.clear();
        state = STATE_IDLE;
    }

    /**
     * The library gives the size through a public getVideoSize() returning a VideoSize; here there
     * are two package-private getters, and both stay 0 until preparing finds width and height in
     * the metadata.
     */
    int getVideoWidth() {
        return videoWidth;
    }

    int getVideoHeight() {
        return videoHeight;
    }

    private boolean isRunning() {
        return state == STATE_READY && playWhenReady;
    }

    private void syncClock() {
        basePositionMs = getContentPosition();
        clockBase = SystemClock.elapsedRealtime();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endTask);
        if (isRunning() && durationMs != TIME_UNSET) {
            handler.postDelayed(endTask, Math.max(0, durationMs - basePositionMs));
        }
    }

    private void reachEnd() {
        if (!isRunning() || durationMs == TIME_UNSET) {
            return;
        }
        syncClock();
        if (basePositionMs < durationMs) {
            scheduleEnd();
            return;
        }
        setState(STATE_ENDED);
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        syncClock();
        state = newState;
        scheduleEnd();
        for (Listener listener : listeners) {
            listener.onPlaybackStateChanged(newState);
        }
    }

    private void onPrepared(int prepareGeneration, PlaybackException error, long[] info) {
        if (released || prepareGeneration != generation) {
            return;
        }
        if (error != null) {
            for (Listener listener : listeners) {
                listener.onPlayerError(error);
            }
            setState(STATE_IDLE);
            return;
        }
        durationMs = info[0];
        videoWidth = (int) info[1];
        videoHeight = (int) info[2];
        if (durationMs != TIME_UNSET) {
            basePositionMs = Math.min(basePositionMs, durationMs);
        }
        setState(durationMs != TIME_UNSET && basePositionMs >= durationMs ? STATE_ENDED : STATE_READY);
    }

    /** Opens the media to check it; fills info with {duration ms or TIME_UNSET, width, height}. */
    private void probe(Uri uri, long[] info) throws PlaybackException {
        String scheme = uri.getScheme() == null ? "file" : uri.getScheme();
        if (scheme.equals("http") || scheme.equals("https")) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                int status = connection.getResponseCode();
                if (status < 200 || status > 299) {
                    throw new PlaybackException("Response code: " + status, null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS);
                }
                String seconds = connection.getHeaderField("X-Content-Duration");
                if (seconds != null) {
                    info[0] = Math.round(Double.parseDouble(seconds) * 1000);
                }
            } catch (IOException | NumberFormatException e) {
                throw new PlaybackException("Source error", e, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } else if (scheme.equals("file")) {
            if (!new File(uri.getPath()).isFile()) {
                throw new PlaybackException("Source error", new IOException(uri.getPath()), PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
            }
        } else {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new IOException("No stream for " + uri);
                }
            } catch (IOException | RuntimeException e) {
                throw new PlaybackException("Source error", e, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
            }
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (scheme.equals("http") || scheme.equals("https")) {
                retriever.setDataSource(uri.toString(), new HashMap<>());
            } else {
                retriever.setDataSource(context, uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                info[0] = Long.parseLong(duration);
            }
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (width != null && height != null) {
                info[1] = Long.parseLong(width);
                info[2] = Long.parseLong(height);
            }
        } catch (RuntimeException e) {
            // No metadata: the duration stays unknown.
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing held
            }
        }
    }

    /** Builds a player; a builder builds once. */
    public static final class Builder {
        private final Context context;
        private boolean buildCalled;

        public Builder(Context context) {
            this.context = context;
        }

        public Player build() {
            if (buildCalled) {
                throw new IllegalStateException();
            }
            buildCalled = true;
            return new Player(context);
        }
    }
}
